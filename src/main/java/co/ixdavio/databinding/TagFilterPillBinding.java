/*
 * Binds a tag filter pill layout, a ConstraintLayout containing a background frame, a
 * strikethrough image and a text view. Inflate feeds the new root to bind, which resolves the
 * three children in order. It throws a NullPointerException for the first one not found.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class TagFilterPillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pillBackground;

  /**
   * A separate image view rather than a text style. Callers toggle it independently of textView;
   * the binding sets no initial state.
   */
  @NonNull
  public final ImageView strikethrough;

  @NonNull
  public final TextView textView;

  private TagFilterPillBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pillBackground, @NonNull ImageView strikethrough,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.pillBackground = pillBackground;
    this.strikethrough = strikethrough;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagFilterPillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagFilterPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive LayoutParams. A true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.tag_filter_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagFilterPillBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is pillBackground, strikethrough, textView. With two missing, only the earlier
    // one appears in the exception message.
    missingId: {
      id = R.id.pillBackground;
      FrameLayout pillBackground = ViewBindings.findChildViewById(rootView, id);
      if (pillBackground == null) {
        break missingId;
      }

      id = R.id.strikethrough;
      ImageView strikethrough = ViewBindings.findChildViewById(rootView, id);
      if (strikethrough == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All three children were found. The root must still be a ConstraintLayout or the cast
      // throws a ClassCastException.
      return new TagFilterPillBinding((ConstraintLayout) rootView, pillBackground, strikethrough,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
