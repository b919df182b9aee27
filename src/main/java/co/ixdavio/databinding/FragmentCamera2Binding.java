/*
 * Binds the fragment_camera_2 layout: a RelativeLayout root containing a view bound through
 * CameraErrorBinding and an AutoFitTextureView. bind finds the nested view and wraps it with
 * CameraErrorBinding.bind, then finds the texture view. It returns a binding only when both are
 * present and otherwise throws a NullPointerException with the missing id's resource name.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.utilities.camera.AutoFitTextureView;

public final class FragmentCamera2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraErrorBinding cameraError;

  /**
   * Found by the camera_texture_view id; the lookup result is assigned directly to
   * AutoFitTextureView, so a view of another type under that id fails with ClassCastException.
   */
  @NonNull
  public final AutoFitTextureView cameraTextureView;

  private FragmentCamera2Binding(@NonNull RelativeLayout rootView,
      @NonNull CameraErrorBinding cameraError, @NonNull AutoFitTextureView cameraTextureView) {
    this.rootView = rootView;
    this.cameraError = cameraError;
    this.cameraTextureView = cameraTextureView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamera2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamera2Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.cameraError;
      View cameraError = ViewBindings.findChildViewById(rootView, id);
      if (cameraError == null) {
        break missingId;
      }
      // The nested binding is created before the texture view is checked, and it is what the field
      // stores.
      CameraErrorBinding binding_cameraError = CameraErrorBinding.bind(cameraError);

      id = R.id.camera_texture_view;
      AutoFitTextureView cameraTextureView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTextureView == null) {
        break missingId;
      }

      return new FragmentCamera2Binding((RelativeLayout) rootView, binding_cameraError,
          cameraTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
