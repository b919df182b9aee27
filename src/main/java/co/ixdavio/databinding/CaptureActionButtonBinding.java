/*
 * Binds capture_action_button, a FrameLayout root holding one CaptureActionViewPager. bind throws
 * a NullPointerException naming the buttonPager id if that view is missing. Otherwise the binding
 * exposes the pager and the root.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.CaptureActionViewPager;

public final class CaptureActionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CaptureActionViewPager buttonPager;

  private CaptureActionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull CaptureActionViewPager buttonPager) {
    this.rootView = rootView;
    this.buttonPager = buttonPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent's layout params without attaching. The addView
    // below attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.capture_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureActionButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.buttonPager;
      // findChildViewById returns its generic type, so a view of another class under this id fails
      // the assignment with a ClassCastException, not a null.
      CaptureActionViewPager buttonPager = ViewBindings.findChildViewById(rootView, id);
      if (buttonPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new CaptureActionButtonBinding((FrameLayout) rootView, buttonPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
