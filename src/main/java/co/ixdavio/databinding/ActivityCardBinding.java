/*
 * Binds the card screen's layout, R.layout.activity_card, to typed references for eighteen
 * required views under a CoordinatorLayout root. inflate builds the tree and forwards its root to
 * bind, which callers may also use on a tree they inflated themselves. bind resolves each ID in a
 * fixed order. On success it constructs the binding through the private constructor, so no field
 * is ever null; on the first failure it throws with that view's resource name. The object keeps no
 * state other than these final view references.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.CardStack;
import co.ixdavio.views.InfoView;
import co.ixdavio.views.TagContainer;

/**
 * Here the root is a CoordinatorLayout, so getRoot returns that type and bind casts the root view
 * to it.
 */
public final class ActivityCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardStack cardStack;

  /**
   * One of eleven InfoView fields. They differ only by name and ID, so the compiler cannot catch
   * one being wired to another's view.
   */
  @NonNull
  public final InfoView collectorsNumberInfo;

  @NonNull
  public final InfoView conditionInfo;

  @NonNull
  public final InfoView copiesInfo;

  /**
   * Bound from R.id.foilBtn as a SwitchCompat, whereas the capture binding's foilBtn comes from
   * R.id.foil_btn and is a different class, so code handling one cannot be reused on the other
   * unchanged.
   */
  @NonNull
  public final SwitchCompat foilBtn;

  @NonNull
  public final LinearLayout foilBtnContainer;

  /**
   * Despite its name this field is a RelativeLayout, not one of the InfoView fields.
   */
  @NonNull
  public final RelativeLayout infoView;

  @NonNull
  public final InfoView languageInfo;

  @NonNull
  public final InfoView multiCardNameInfo;

  @NonNull
  public final InfoView multiCardSetInfo;

  @NonNull
  public final InfoView priceInfo;

  @NonNull
  public final InfoView printedNameInfo;

  @NonNull
  public final Button printingsButtonOverlay;

  @NonNull
  public final Button removeBtn;

  @NonNull
  public final InfoView setInfo;

  @NonNull
  public final TagContainer tagContainer;

  @NonNull
  public final InfoView tagInfo;

  @NonNull
  public final InfoView timeInfo;

  /**
   * Private, so bind is its only caller. Its nineteen parameters include eleven InfoViews and two
   * Buttons, so the order here and at the call in bind must match field for field; a swap between
   * same-typed arguments still compiles.
   */
  private ActivityCardBinding(@NonNull CoordinatorLayout rootView, @NonNull CardStack cardStack,
      @NonNull InfoView collectorsNumberInfo, @NonNull InfoView conditionInfo,
      @NonNull InfoView copiesInfo, @NonNull SwitchCompat foilBtn,
      @NonNull LinearLayout foilBtnContainer, @NonNull RelativeLayout infoView,
      @NonNull InfoView languageInfo, @NonNull InfoView multiCardNameInfo,
      @NonNull InfoView multiCardSetInfo, @NonNull InfoView priceInfo,
      @NonNull InfoView printedNameInfo, @NonNull Button printingsButtonOverlay,
      @NonNull Button removeBtn, @NonNull InfoView setInfo, @NonNull TagContainer tagContainer,
      @NonNull InfoView tagInfo, @NonNull InfoView timeInfo) {
    this.rootView = rootView;
    this.cardStack = cardStack;
    this.collectorsNumberInfo = collectorsNumberInfo;
    this.conditionInfo = conditionInfo;
    this.copiesInfo = copiesInfo;
    this.foilBtn = foilBtn;
    this.foilBtnContainer = foilBtnContainer;
    this.infoView = infoView;
    this.languageInfo = languageInfo;
    this.multiCardNameInfo = multiCardNameInfo;
    this.multiCardSetInfo = multiCardSetInfo;
    this.priceInfo = priceInfo;
    this.printedNameInfo = printedNameInfo;
    this.printingsButtonOverlay = printingsButtonOverlay;
    this.removeBtn = removeBtn;
    this.setInfo = setInfo;
    this.tagContainer = tagContainer;
    this.tagInfo = tagInfo;
    this.timeInfo = timeInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller places
    // getRoot() into the window or hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. bind relies on receiving that root.
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookups run in this order, and id always holds the one being tried. For example, if both
    // cardStack and timeInfo were absent, the error would name only cardStack.
    missingId: {
      id = R.id.cardStack;
      CardStack cardStack = ViewBindings.findChildViewById(rootView, id);
      if (cardStack == null) {
        break missingId;
      }

      id = R.id.collectorsNumberInfo;
      InfoView collectorsNumberInfo = ViewBindings.findChildViewById(rootView, id);
      if (collectorsNumberInfo == null) {
        break missingId;
      }

      id = R.id.conditionInfo;
      InfoView conditionInfo = ViewBindings.findChildViewById(rootView, id);
      if (conditionInfo == null) {
        break missingId;
      }

      id = R.id.copiesInfo;
      InfoView copiesInfo = ViewBindings.findChildViewById(rootView, id);
      if (copiesInfo == null) {
        break missingId;
      }

      id = R.id.foilBtn;
      // If R.id.foilBtn exists but is not a SwitchCompat, this assignment throws
      // ClassCastException rather than reaching the missing-ID error.
      SwitchCompat foilBtn = ViewBindings.findChildViewById(rootView, id);
      if (foilBtn == null) {
        break missingId;
      }

      id = R.id.foilBtnContainer;
      LinearLayout foilBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (foilBtnContainer == null) {
        break missingId;
      }

      id = R.id.infoView;
      RelativeLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.languageInfo;
      InfoView languageInfo = ViewBindings.findChildViewById(rootView, id);
      if (languageInfo == null) {
        break missingId;
      }

      id = R.id.multiCardNameInfo;
      InfoView multiCardNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (multiCardNameInfo == null) {
        break missingId;
      }

      id = R.id.multiCardSetInfo;
      InfoView multiCardSetInfo = ViewBindings.findChildViewById(rootView, id);
      if (multiCardSetInfo == null) {
        break missingId;
      }

      id = R.id.priceInfo;
      InfoView priceInfo = ViewBindings.findChildViewById(rootView, id);
      if (priceInfo == null) {
        break missingId;
      }

      id = R.id.printedNameInfo;
      InfoView printedNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (printedNameInfo == null) {
        break missingId;
      }

      id = R.id.printingsButtonOverlay;
      Button printingsButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (printingsButtonOverlay == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      Button removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.setInfo;
      InfoView setInfo = ViewBindings.findChildViewById(rootView, id);
      if (setInfo == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      TagContainer tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tagInfo;
      InfoView tagInfo = ViewBindings.findChildViewById(rootView, id);
      if (tagInfo == null) {
        break missingId;
      }

      id = R.id.timeInfo;
      InfoView timeInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo == null) {
        break missingId;
      }

      // The cast requires the inflated layout's top element to be a CoordinatorLayout and fails
      // with ClassCastException otherwise, after all lookups have passed.
      return new ActivityCardBinding((CoordinatorLayout) rootView, cardStack,
          collectorsNumberInfo, conditionInfo, copiesInfo, foilBtn, foilBtnContainer, infoView,
          languageInfo, multiCardNameInfo, multiCardSetInfo, priceInfo, printedNameInfo,
          printingsButtonOverlay, removeBtn, setInfo, tagContainer, tagInfo, timeInfo);
    }
    // id still holds the failing lookup's value, and getResourceName turns it into the
    // package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
