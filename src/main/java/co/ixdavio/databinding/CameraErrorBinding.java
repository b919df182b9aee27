/*
 * Binds camera_error, a LinearLayout root that getRoot returns and that the cameraErrorLayout
 * field also exposes, plus a TextView and an ImageView. bind looks up the two children in order.
 * It throws a NullPointerException naming the first one missing.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class CameraErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the one
   * root view.
   */
  @NonNull
  public final LinearLayout cameraErrorLayout;

  @NonNull
  public final TextView cameraErrorText;

  @NonNull
  public final ImageView shocked;

  private CameraErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cameraErrorLayout, @NonNull TextView cameraErrorText,
      @NonNull ImageView shocked) {
    this.rootView = rootView;
    this.cameraErrorLayout = cameraErrorLayout;
    this.cameraErrorText = cameraErrorText;
    this.shocked = shocked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below attaches when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.camera_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraErrorBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The root is this view, so no lookup or null check is needed and it can never be named in
      // the error.
      LinearLayout cameraErrorLayout = (LinearLayout) rootView;

      id = R.id.camera_error_text;
      TextView cameraErrorText = ViewBindings.findChildViewById(rootView, id);
      if (cameraErrorText == null) {
        break missingId;
      }

      // This is reached only if the text view was found, so a layout missing both views reports
      // camera_error_text.
      id = R.id.shocked;
      ImageView shocked = ViewBindings.findChildViewById(rootView, id);
      if (shocked == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the casts throw a ClassCastException.
      return new CameraErrorBinding((LinearLayout) rootView, cameraErrorLayout, cameraErrorText,
          shocked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
