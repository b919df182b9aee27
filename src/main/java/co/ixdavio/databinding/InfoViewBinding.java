/*
 * Holds typed references to the views of the info_view layout. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by ID, wraps the selector child in its
 * own binding, and returns an instance whose final fields are set once. A required child that
 * cannot be found ends binding with an exception naming its ID.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectorViewBinding selectorView;

  @NonNull
  public final TextView titleView;

  private InfoViewBinding(@NonNull LinearLayout rootView, @NonNull SelectorViewBinding selectorView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.selectorView = selectorView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; attaching
    // happens by hand below, and passing attachToParent as true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.selectorView;
      View selectorView = ViewBindings.findChildViewById(rootView, id);
      if (selectorView == null) {
        break missingId;
      }
      // The found child goes to SelectorViewBinding.bind, so this binding exposes that nested
      // binding instead of the raw view.
      SelectorViewBinding binding_selectorView = SelectorViewBinding.bind(selectorView);

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new InfoViewBinding((LinearLayout) rootView, binding_selectorView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
