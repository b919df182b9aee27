/*
 * Wraps a layout whose root is a single TextView, so binding is just a null check and a cast with
 * no child lookups.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.ixdavio.R;

public final class TagItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TagItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent, if given, supplies LayoutParams; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagItemBinding bind(@NonNull View rootView) {
    // Null input produces a NullPointerException with message "rootView". A non-TextView root is
    // rejected instead by the ClassCastException from the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TagItemBinding((TextView) rootView);
  }
}
