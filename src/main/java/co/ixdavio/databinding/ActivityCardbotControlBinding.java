/*
 * Binds R.layout.activity_cardbot_control, a FrameLayout-rooted layout, to eight required views: a
 * Guideline, five Buttons, a ProgressBar and a TextView. inflate builds the tree and hands its
 * root to bind. bind resolves each ID in order and either constructs the binding or throws naming
 * the first missing ID.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

/**
 * A view-binding for the CardBot Control Activity.
 */
public final class ActivityCardbotControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Guideline only positions other views inside a ConstraintLayout, but it is still a View with
   * an ID. bind therefore requires it like any control, and removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline centerHorizontal;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final Button okayButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView reportingText;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  /**
   * Private, so bind is its only caller. Five of its Button parameters sit side by side, so their
   * order here and in bind must agree, because a mix-up still compiles.
   */
  private ActivityCardbotControlBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline centerHorizontal, @NonNull Button disconnectButton,
      @NonNull Button okayButton, @NonNull ProgressBar progress, @NonNull TextView reportingText,
      @NonNull Button resetButton, @NonNull Button startButton, @NonNull Button stopButton) {
    this.rootView = rootView;
    this.centerHorizontal = centerHorizontal;
    this.disconnectButton = disconnectButton;
    this.okayButton = okayButton;
    this.progress = progress;
    this.reportingText = reportingText;
    this.resetButton = resetButton;
    this.startButton = startButton;
    this.stopButton = stopButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardbotControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardbotControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind receives,
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_cardbot_control, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardbotControlBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id is updated before each lookup, so after a break it names the first view in this order
    // that was absent.
    missingId: {
      id = R.id.centerHorizontal;
      Guideline centerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontal == null) {
        break missingId;
      }

      id = R.id.disconnectButton;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.okayButton;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reportingText;
      TextView reportingText = ViewBindings.findChildViewById(rootView, id);
      if (reportingText == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // Runs only once all eight views were found. The cast fails with ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ActivityCardbotControlBinding((FrameLayout) rootView, centerHorizontal,
          disconnectButton, okayButton, progress, reportingText, resetButton, startButton,
          stopButton);
    }
    // getResourceName gives the package:id/name form, so a missing stopButton produces a message
    // ending in id/stopButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
