/*
 * Binds capture_fragment, a RelativeLayout root holding two required TextViews, foilText and
 * modeText. inflate passes the tree to bind. bind checks the two views in that order and throws a
 * NullPointerException naming the first id not found.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class CaptureFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView foilText;

  @NonNull
  public final TextView modeText;

  private CaptureFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView foilText,
      @NonNull TextView modeText) {
    this.rootView = rootView;
    this.foilText = foilText;
    this.modeText = modeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still shapes the layout params. The
    // addView below attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.capture_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.foilText;
      TextView foilText = ViewBindings.findChildViewById(rootView, id);
      if (foilText == null) {
        break missingId;
      }

      // This is reached only after foilText is found, so when both are missing the error names
      // foilText.
      id = R.id.modeText;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new CaptureFragmentBinding((RelativeLayout) rootView, foilText, modeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
