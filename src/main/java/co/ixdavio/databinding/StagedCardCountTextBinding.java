/*
 * Wraps the staged_card_count_text layout, whose root is itself a TextView with no children to
 * look up. The inflate overloads build it, and bind checks for null and casts, so getRoot()
 * returns that TextView directly.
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

public final class StagedCardCountTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private StagedCardCountTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StagedCardCountTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StagedCardCountTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches the TextView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.staged_card_count_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StagedCardCountTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view passed in is not a TextView.
    return new StagedCardCountTextBinding((TextView) rootView);
  }
}
