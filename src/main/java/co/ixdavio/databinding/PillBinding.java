/*
 * Binds the pill layout: a LinearLayout root with an ImageView pillButton and a PillTextView
 * pillText inside it. Inflating passes the root to bind, which checks the two children in order
 * and throws a NullPointerException naming the first missing id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.PillTextView;

public final class PillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pill;

  @NonNull
  public final ImageView pillButton;

  @NonNull
  public final PillTextView pillText;

  private PillBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pill,
      @NonNull ImageView pillButton, @NonNull PillTextView pillText) {
    this.rootView = rootView;
    this.pill = pill;
    this.pillButton = pillButton;
    this.pillText = pillText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PillBinding bind(@NonNull View rootView) {
    // pill is the root view itself, so pill and getRoot() return the same object. The cast throws
    // ClassCastException before any lookup if the root is not a LinearLayout.
    LinearLayout pill = (LinearLayout) rootView;

    int id;
    // id is set before each lookup so that after a break it holds the missing view's id, e.g.
    // pillButton when that lookup returns null.
    missingId: {
      id = R.id.pillButton;
      ImageView pillButton = ViewBindings.findChildViewById(rootView, id);
      if (pillButton == null) {
        break missingId;
      }

      id = R.id.pillText;
      PillTextView pillText = ViewBindings.findChildViewById(rootView, id);
      if (pillText == null) {
        break missingId;
      }

      return new PillBinding((LinearLayout) rootView, pill, pillButton, pillText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
