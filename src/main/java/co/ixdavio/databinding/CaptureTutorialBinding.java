/*
 * Wraps the capture_tutorial layout so callers reach its views through typed final fields instead
 * of repeated lookups. An instance comes only from inflate or bind. inflate builds the view tree
 * from the layout resource, optionally attaches it to a parent, then hands the root to bind. bind
 * resolves every child view by ID, stops and throws at the first one absent from the tree, and
 * otherwise passes them all to the private constructor. Once built, the object holds fixed
 * references and does no further lookups.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

/**
 * The constructor is private, so an instance exists only after bind has found all 29 child views,
 * which is why every public field can be marked NonNull.
 */
public final class CaptureTutorialBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; typed as FrameLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up first in bind, so when the tree lacks several views, a missing closeTutorialButton
   * is the one reported.
   */
  @NonNull
  public final ImageView closeTutorialButton;

  /**
   * Each tip group is a LinearLayout field bound beside an ImageView icon field and, for most
   * groups, a TextView text field; collectionTip and undoTip have icon fields but no text field
   * here.
   */
  @NonNull
  public final LinearLayout collectionTip;

  @NonNull
  public final ImageView collectionTipIcon;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final LinearLayout doneView;

  @NonNull
  public final LinearLayout modeTip;

  @NonNull
  public final ImageView modeTipIcon;

  @NonNull
  public final TextView modeTipText;

  @NonNull
  public final LinearLayout priceTip;

  @NonNull
  public final ImageView priceTipIcon;

  @NonNull
  public final TextView priceTipText;

  @NonNull
  public final LinearLayout resetTip;

  @NonNull
  public final ImageView resetTipIcon;

  @NonNull
  public final TextView resetTipText;

  @NonNull
  public final LinearLayout searchTip;

  @NonNull
  public final ImageView searchTipIcon;

  @NonNull
  public final TextView searchTipText;

  @NonNull
  public final LinearLayout stagingCountTip;

  @NonNull
  public final ImageView stagingCountTipIcon;

  @NonNull
  public final TextView stagingCountTipText;

  @NonNull
  public final LinearLayout stagingTip;

  @NonNull
  public final ImageView stagingTipIcon;

  @NonNull
  public final TextView stagingTipText;

  @NonNull
  public final LinearLayout statusTip;

  @NonNull
  public final ImageView statusTipIcon;

  @NonNull
  public final TextView statusTipText;

  /**
   * Last in bind's lookup order, so it is reported only when every earlier view was found.
   */
  @NonNull
  public final LinearLayout undoTip;

  @NonNull
  public final ImageView undoTipIcon;

  /**
   * Only bind calls this, and only with arguments it has already checked for null; the argument
   * order must match the field list bind passes, since many adjacent parameters share a type and a
   * swap would still compile.
   */
  private CaptureTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeTutorialButton, @NonNull LinearLayout collectionTip,
      @NonNull ImageView collectionTipIcon, @NonNull ImageView doneIcon, @NonNull TextView doneText,
      @NonNull LinearLayout doneView, @NonNull LinearLayout modeTip,
      @NonNull ImageView modeTipIcon, @NonNull TextView modeTipText,
      @NonNull LinearLayout priceTip, @NonNull ImageView priceTipIcon,
      @NonNull TextView priceTipText, @NonNull LinearLayout resetTip,
      @NonNull ImageView resetTipIcon, @NonNull TextView resetTipText,
      @NonNull LinearLayout searchTip, @NonNull ImageView searchTipIcon,
      @NonNull TextView searchTipText, @NonNull LinearLayout stagingCountTip,
      @NonNull ImageView stagingCountTipIcon, @NonNull TextView stagingCountTipText,
      @NonNull LinearLayout stagingTip, @NonNull ImageView stagingTipIcon,
      @NonNull TextView stagingTipText, @NonNull LinearLayout statusTip,
      @NonNull ImageView statusTipIcon, @NonNull TextView statusTipText,
      @NonNull LinearLayout undoTip, @NonNull ImageView undoTipIcon) {
    this.rootView = rootView;
    this.closeTutorialButton = closeTutorialButton;
    this.collectionTip = collectionTip;
    this.collectionTipIcon = collectionTipIcon;
    this.doneIcon = doneIcon;
    this.doneText = doneText;
    this.doneView = doneView;
    this.modeTip = modeTip;
    this.modeTipIcon = modeTipIcon;
    this.modeTipText = modeTipText;
    this.priceTip = priceTip;
    this.priceTipIcon = priceTipIcon;
    this.priceTipText = priceTipText;
    this.resetTip = resetTip;
    this.resetTipIcon = resetTipIcon;
    this.resetTipText = resetTipText;
    this.searchTip = searchTip;
    this.searchTipIcon = searchTipIcon;
    this.searchTipText = searchTipText;
    this.stagingCountTip = stagingCountTip;
    this.stagingCountTipIcon = stagingCountTipIcon;
    this.stagingCountTipText = stagingCountTipText;
    this.stagingTip = stagingTip;
    this.stagingTipIcon = stagingTipIcon;
    this.stagingTipText = stagingTipText;
    this.statusTip = statusTip;
    this.statusTipIcon = statusTipIcon;
    this.statusTipText = statusTipText;
    this.undoTip = undoTip;
    this.undoTipIcon = undoTipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the same view that the lookups in bind searched, and the one to show or attach to
    // display the layout.
    return rootView;
  }

  @NonNull
  public static CaptureTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment: the root gets no layout params from a parent and
    // must be added to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root;
    // attachToParent is always false here so attaching is done explicitly below, and bind receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.capture_tutorial, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required view throws only after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static CaptureTutorialBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    // The labelled block is a single exit for all failed lookups: break skips the return at its
    // end and falls through to the throw below.
    missingId: {
      // id is overwritten before every lookup so that after a break it still names the view that
      // failed; for example, if collectionTip is absent, id keeps R.id.collectionTip and the
      // message ends with that view's resource name.
      id = R.id.closeTutorialButton;
      ImageView closeTutorialButton = ViewBindings.findChildViewById(rootView, id);
      if (closeTutorialButton == null) {
        break missingId;
      }

      id = R.id.collectionTip;
      LinearLayout collectionTip = ViewBindings.findChildViewById(rootView, id);
      if (collectionTip == null) {
        break missingId;
      }

      id = R.id.collectionTipIcon;
      ImageView collectionTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectionTipIcon == null) {
        break missingId;
      }

      id = R.id.doneIcon;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.doneText;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.doneView;
      LinearLayout doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.modeTip;
      LinearLayout modeTip = ViewBindings.findChildViewById(rootView, id);
      if (modeTip == null) {
        break missingId;
      }

      id = R.id.modeTipIcon;
      ImageView modeTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeTipIcon == null) {
        break missingId;
      }

      id = R.id.modeTipText;
      TextView modeTipText = ViewBindings.findChildViewById(rootView, id);
      if (modeTipText == null) {
        break missingId;
      }

      id = R.id.priceTip;
      LinearLayout priceTip = ViewBindings.findChildViewById(rootView, id);
      if (priceTip == null) {
        break missingId;
      }

      id = R.id.priceTipIcon;
      ImageView priceTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (priceTipIcon == null) {
        break missingId;
      }

      id = R.id.priceTipText;
      TextView priceTipText = ViewBindings.findChildViewById(rootView, id);
      if (priceTipText == null) {
        break missingId;
      }

      id = R.id.resetTip;
      LinearLayout resetTip = ViewBindings.findChildViewById(rootView, id);
      if (resetTip == null) {
        break missingId;
      }

      id = R.id.resetTipIcon;
      ImageView resetTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (resetTipIcon == null) {
        break missingId;
      }

      id = R.id.resetTipText;
      TextView resetTipText = ViewBindings.findChildViewById(rootView, id);
      if (resetTipText == null) {
        break missingId;
      }

      id = R.id.searchTip;
      LinearLayout searchTip = ViewBindings.findChildViewById(rootView, id);
      if (searchTip == null) {
        break missingId;
      }

      id = R.id.searchTipIcon;
      ImageView searchTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchTipIcon == null) {
        break missingId;
      }

      id = R.id.searchTipText;
      TextView searchTipText = ViewBindings.findChildViewById(rootView, id);
      if (searchTipText == null) {
        break missingId;
      }

      id = R.id.stagingCountTip;
      LinearLayout stagingCountTip = ViewBindings.findChildViewById(rootView, id);
      if (stagingCountTip == null) {
        break missingId;
      }

      id = R.id.stagingCountTipIcon;
      ImageView stagingCountTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (stagingCountTipIcon == null) {
        break missingId;
      }

      id = R.id.stagingCountTipText;
      TextView stagingCountTipText = ViewBindings.findChildViewById(rootView, id);
      if (stagingCountTipText == null) {
        break missingId;
      }

      id = R.id.stagingTip;
      LinearLayout stagingTip = ViewBindings.findChildViewById(rootView, id);
      if (stagingTip == null) {
        break missingId;
      }

      id = R.id.stagingTipIcon;
      ImageView stagingTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (stagingTipIcon == null) {
        break missingId;
      }

      id = R.id.stagingTipText;
      TextView stagingTipText = ViewBindings.findChildViewById(rootView, id);
      if (stagingTipText == null) {
        break missingId;
      }

      id = R.id.statusTip;
      LinearLayout statusTip = ViewBindings.findChildViewById(rootView, id);
      if (statusTip == null) {
        break missingId;
      }

      id = R.id.statusTipIcon;
      ImageView statusTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusTipIcon == null) {
        break missingId;
      }

      id = R.id.statusTipText;
      TextView statusTipText = ViewBindings.findChildViewById(rootView, id);
      if (statusTipText == null) {
        break missingId;
      }

      id = R.id.undoTip;
      LinearLayout undoTip = ViewBindings.findChildViewById(rootView, id);
      if (undoTip == null) {
        break missingId;
      }

      id = R.id.undoTipIcon;
      ImageView undoTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoTipIcon == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if rootView is
      // not a FrameLayout, so bind accepts only a tree whose root matches this type.
      return new CaptureTutorialBinding((FrameLayout) rootView, closeTutorialButton, collectionTip,
          collectionTipIcon, doneIcon, doneText, doneView, modeTip, modeTipIcon, modeTipText,
          priceTip, priceTipIcon, priceTipText, resetTip, resetTipIcon, resetTipText, searchTip,
          searchTipIcon, searchTipText, stagingCountTip, stagingCountTipIcon, stagingCountTipText,
          stagingTip, stagingTipIcon, stagingTipText, statusTip, statusTipIcon, statusTipText,
          undoTip, undoTipIcon);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry,
    // such as one ending in id/undoTipIcon when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than a null return, which keeps bind's
    // result and every field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
