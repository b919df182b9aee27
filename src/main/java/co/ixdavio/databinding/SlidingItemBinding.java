/*
 * Binds the sliding_item layout: a FrameLayout root with left and right ConstraintLayout sliders
 * and an ImageView symbol for each side. Besides its own inflate overloads, this binding is also
 * built by PriceRangeBinding, which passes a found slidingItem view to bind. bind resolves the
 * four children in order and throws a NullPointerException naming the first id it cannot find.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class SlidingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout leftSlider;

  @NonNull
  public final ImageView leftSymbol;

  @NonNull
  public final ConstraintLayout rightSlider;

  @NonNull
  public final ImageView rightSymbol;

  private SlidingItemBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout leftSlider,
      @NonNull ImageView leftSymbol, @NonNull ConstraintLayout rightSlider,
      @NonNull ImageView rightSymbol) {
    this.rootView = rootView;
    this.leftSlider = leftSlider;
    this.leftSymbol = leftSymbol;
    this.rightSlider = rightSlider;
    this.rightSymbol = rightSymbol;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens through addView, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sliding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that failed. For
    // example, with left_slider and left_symbol present but right_slider absent, the error names
    // right_slider.
    missingId: {
      id = R.id.left_slider;
      ConstraintLayout leftSlider = ViewBindings.findChildViewById(rootView, id);
      if (leftSlider == null) {
        break missingId;
      }

      id = R.id.left_symbol;
      ImageView leftSymbol = ViewBindings.findChildViewById(rootView, id);
      if (leftSymbol == null) {
        break missingId;
      }

      id = R.id.right_slider;
      ConstraintLayout rightSlider = ViewBindings.findChildViewById(rootView, id);
      if (rightSlider == null) {
        break missingId;
      }

      id = R.id.right_symbol;
      ImageView rightSymbol = ViewBindings.findChildViewById(rootView, id);
      if (rightSymbol == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type gets past all four lookups
      // before failing with ClassCastException.
      return new SlidingItemBinding((FrameLayout) rootView, leftSlider, leftSymbol, rightSlider,
          rightSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
