/*
 * Binds the fragment_camera_1 layout: a RelativeLayout root with a nested view bound through
 * CameraErrorBinding and a SurfaceView. bind looks up the nested view first, wraps it with
 * CameraErrorBinding.bind, then finds the SurfaceView; the first absent view stops the process
 * with a NullPointerException naming its id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class FragmentCamera1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the cameraError view, not the view itself.
   */
  @NonNull
  public final CameraErrorBinding cameraError;

  @NonNull
  public final SurfaceView cameraSurfaceView;

  private FragmentCamera1Binding(@NonNull RelativeLayout rootView,
      @NonNull CameraErrorBinding cameraError, @NonNull SurfaceView cameraSurfaceView) {
    this.rootView = rootView;
    this.cameraError = cameraError;
    this.cameraSurfaceView = cameraSurfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamera1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamera1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here so that inflate returns the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamera1Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.cameraError;
      View cameraError = ViewBindings.findChildViewById(rootView, id);
      if (cameraError == null) {
        break missingId;
      }
      // Runs before the SurfaceView lookup, so any failure inside the nested bind surfaces before
      // camera_surface_view is checked.
      CameraErrorBinding binding_cameraError = CameraErrorBinding.bind(cameraError);

      id = R.id.camera_surface_view;
      SurfaceView cameraSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceView == null) {
        break missingId;
      }

      return new FragmentCamera1Binding((RelativeLayout) rootView, binding_cameraError,
          cameraSurfaceView);
    }
    // id holds cameraError or camera_surface_view, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
