/*
 * Binds the tutorial_start layout to typed fields for its buttons, tip rows and panels, along with
 * the RelativeLayout root. Callers either inflate, which builds the tree and then calls bind, or
 * pass an existing tree straight to bind. bind finds eleven children by id in a fixed order and
 * fails on the first one that is absent. startView needs no lookup because it is the root itself.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class TutorialStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as startView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lightbulb;

  @NonNull
  public final LinearLayout lightingTip;

  @NonNull
  public final Button openTutorialBtn;

  @NonNull
  public final LinearLayout positionTip;

  @NonNull
  public final Button preventBtn;

  @NonNull
  public final LinearLayout preventView;

  @NonNull
  public final RelativeLayout quickTipsView;

  @NonNull
  public final Button startTutorialBtn;

  /**
   * Not a child: bind assigns the cast root here, so this field and getRoot refer to the same
   * view.
   */
  @NonNull
  public final RelativeLayout startView;

  @NonNull
  public final LinearLayout surfaceTip;

  @NonNull
  public final LinearLayout webPromptView;

  @NonNull
  public final RelativeLayout welcomeView;

  private TutorialStartBinding(@NonNull RelativeLayout rootView, @NonNull ImageView lightbulb,
      @NonNull LinearLayout lightingTip, @NonNull Button openTutorialBtn,
      @NonNull LinearLayout positionTip, @NonNull Button preventBtn,
      @NonNull LinearLayout preventView, @NonNull RelativeLayout quickTipsView,
      @NonNull Button startTutorialBtn, @NonNull RelativeLayout startView,
      @NonNull LinearLayout surfaceTip, @NonNull LinearLayout webPromptView,
      @NonNull RelativeLayout welcomeView) {
    this.rootView = rootView;
    this.lightbulb = lightbulb;
    this.lightingTip = lightingTip;
    this.openTutorialBtn = openTutorialBtn;
    this.positionTip = positionTip;
    this.preventBtn = preventBtn;
    this.preventView = preventView;
    this.quickTipsView = quickTipsView;
    this.startTutorialBtn = startTutorialBtn;
    this.startView = startView;
    this.surfaceTip = surfaceTip;
    this.webPromptView = webPromptView;
    this.welcomeView = welcomeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no parent layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns this layout's own root. When attachToParent is true
    // the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.tutorial_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialStartBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still set
    // to the id that was not found.
    missingId: {
      id = R.id.lightbulb;
      ImageView lightbulb = ViewBindings.findChildViewById(rootView, id);
      if (lightbulb == null) {
        break missingId;
      }

      id = R.id.lighting_tip;
      LinearLayout lightingTip = ViewBindings.findChildViewById(rootView, id);
      if (lightingTip == null) {
        break missingId;
      }

      id = R.id.open_tutorial_btn;
      Button openTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (openTutorialBtn == null) {
        break missingId;
      }

      id = R.id.position_tip;
      LinearLayout positionTip = ViewBindings.findChildViewById(rootView, id);
      if (positionTip == null) {
        break missingId;
      }

      id = R.id.prevent_btn;
      Button preventBtn = ViewBindings.findChildViewById(rootView, id);
      if (preventBtn == null) {
        break missingId;
      }

      id = R.id.prevent_view;
      LinearLayout preventView = ViewBindings.findChildViewById(rootView, id);
      if (preventView == null) {
        break missingId;
      }

      id = R.id.quick_tips_view;
      RelativeLayout quickTipsView = ViewBindings.findChildViewById(rootView, id);
      if (quickTipsView == null) {
        break missingId;
      }

      id = R.id.start_tutorial_btn;
      Button startTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTutorialBtn == null) {
        break missingId;
      }

      // The root view is reused as startView rather than searched for among the children. id is
      // left untouched here, so a later failure still reports the right name.
      RelativeLayout startView = (RelativeLayout) rootView;

      id = R.id.surface_tip;
      LinearLayout surfaceTip = ViewBindings.findChildViewById(rootView, id);
      if (surfaceTip == null) {
        break missingId;
      }

      id = R.id.web_prompt_view;
      LinearLayout webPromptView = ViewBindings.findChildViewById(rootView, id);
      if (webPromptView == null) {
        break missingId;
      }

      id = R.id.welcome_view;
      RelativeLayout welcomeView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeView == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once as startView. A root that is not a
      // RelativeLayout has already thrown ClassCastException at the cast above.
      return new TutorialStartBinding((RelativeLayout) rootView, lightbulb, lightingTip,
          openTutorialBtn, positionTip, preventBtn, preventView, quickTipsView, startTutorialBtn,
          startView, surfaceTip, webPromptView, welcomeView);
    }
    // If a layout lacked welcome_view while the ten earlier children existed, id here is
    // R.id.welcome_view and the thrown message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
