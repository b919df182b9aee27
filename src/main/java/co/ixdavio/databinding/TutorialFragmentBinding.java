/*
 * Binds the tutorial_fragment layout, exposing thirteen child views plus the RelativeLayout root
 * as final fields. inflate builds the view tree and hands it to bind, which looks up each child by
 * id in a fixed order, stops at the first one that is absent and reports it by resource name.
 * Instances come only from bind, so every field is non-null once an object exists.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class TutorialFragmentBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind fills it by casting the view it was given, so only a
   * RelativeLayout root binds without a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final ImageView cardView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final LinearLayout closeView;

  @NonNull
  public final Button contactBtn;

  @NonNull
  public final LinearLayout contactView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView gotIt;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final LinearLayout tipView;

  @NonNull
  public final RelativeLayout tutorialEnd;

  @NonNull
  public final RelativeLayout tutorialPage;

  @NonNull
  public final TextView upgradeMessage;

  /**
   * Private so that every instance goes through bind's presence checks; the arguments follow the
   * order in which the fields are declared and looked up.
   */
  private TutorialFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionImage, @NonNull ImageView cardView, @NonNull Button closeBtn,
      @NonNull LinearLayout closeView, @NonNull Button contactBtn,
      @NonNull LinearLayout contactView, @NonNull RelativeLayout contentView,
      @NonNull TextView gotIt, @NonNull TextView needHelp, @NonNull LinearLayout tipView,
      @NonNull RelativeLayout tutorialEnd, @NonNull RelativeLayout tutorialPage,
      @NonNull TextView upgradeMessage) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.cardView = cardView;
    this.closeBtn = closeBtn;
    this.closeView = closeView;
    this.contactBtn = contactBtn;
    this.contactView = contactView;
    this.contentView = contentView;
    this.gotIt = gotIt;
    this.needHelp = needHelp;
    this.tipView = tipView;
    this.tutorialEnd = tutorialEnd;
    this.tutorialPage = tutorialPage;
    this.upgradeMessage = upgradeMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the layout is inflated without parent layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the view returned is
    // the layout's own top view rather than the parent. That view is then added by hand, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tutorial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFragmentBinding bind(@NonNull View rootView) {
    // Shared by every lookup. Each step writes its id here before searching, so when a break
    // leaves the block this holds exactly the id that came back null.
    int id;
    missingId: {
      // Lookup order decides which failure is reported. With action_image and card_view present
      // but close_btn absent, the third step breaks, the message names close_btn, and later ids
      // are never checked.
      id = R.id.action_image;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.card_view;
      ImageView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.close_view;
      LinearLayout closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.contact_btn;
      Button contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.contact_view;
      LinearLayout contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.content_view;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.got_it;
      TextView gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.need_help;
      TextView needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      id = R.id.tip_view;
      LinearLayout tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tutorialEnd;
      RelativeLayout tutorialEnd = ViewBindings.findChildViewById(rootView, id);
      if (tutorialEnd == null) {
        break missingId;
      }

      id = R.id.tutorialPage;
      RelativeLayout tutorialPage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPage == null) {
        break missingId;
      }

      id = R.id.upgrade_message;
      TextView upgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeMessage == null) {
        break missingId;
      }

      return new TutorialFragmentBinding((RelativeLayout) rootView, actionImage, cardView, closeBtn,
          closeView, contactBtn, contactView, contentView, gotIt, needHelp, tipView, tutorialEnd,
          tutorialPage, upgradeMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example ending in
    // id/close_btn, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
