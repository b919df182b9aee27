/*
 * Wraps the staging_action_bar layout, whose root must be a LinearLayout holding an image, a
 * label, a progress bar and a button container. Both inflate paths inflate the layout detached and
 * then call bind. bind looks up the four children in a fixed order and builds the binding only
 * when all of them are found. Callers then reach the views through the public fields and getRoot.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StagingActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final ProgressBar actionProgressBar;

  @NonNull
  public final LinearLayout buttonContainer;

  private StagingActionBarBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView actionImage, @NonNull final TextView actionLabel,
      @NonNull final ProgressBar actionProgressBar, @NonNull final LinearLayout buttonContainer) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionLabel = actionLabel;
    this.actionProgressBar = actionProgressBar;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StagingActionBarBinding inflate(@NonNull final LayoutInflater inflater) {
    // The short form has no parent, so the view is created unattached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StagingActionBarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params for that
    // parent, while the flag below decides whether to attach.
    final View root = inflater.inflate(R.layout.staging_action_bar, parent, false);
    if (attachToParent) {
      // If the flag is true and parent is null, this throws NullPointerException, so
      // attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StagingActionBarBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.actionImage;
      // findChildViewById is generic, so a view of another class under this id throws
      // ClassCastException on assignment rather than returning null.
      final ImageView actionImage = ViewBindings.findChildViewById(rootView, R.id.actionImage);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.actionLabel;
      final TextView actionLabel = ViewBindings.findChildViewById(rootView, R.id.actionLabel);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.actionProgressBar;
      final ProgressBar actionProgressBar = ViewBindings.findChildViewById(rootView, R.id.actionProgressBar);
      if (actionProgressBar == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      final LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, R.id.buttonContainer);
      if (buttonContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout, even when all four children were found.
      return new StagingActionBarBinding((LinearLayout) rootView, actionImage, actionLabel,
          actionProgressBar, buttonContainer);
    }
    // id still holds the lookup that failed, because each break comes right after id is set.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
