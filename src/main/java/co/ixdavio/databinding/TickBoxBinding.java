/*
 * Binds the tick box layout, a FrameLayout holding three image views: a tick, a ticked circle and
 * an unticked circle. Inflate creates the tree and always passes it to bind. Bind looks up the
 * three images in a fixed order and throws a NullPointerException naming the first missing id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class TickBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three images are independent references; the binding does not enforce which combination is
   * visible.
   */
  @NonNull
  public final ImageView tick;

  @NonNull
  public final ImageView tickedCircle;

  @NonNull
  public final ImageView untickedCircle;

  private TickBoxBinding(@NonNull FrameLayout rootView, @NonNull ImageView tick,
      @NonNull ImageView tickedCircle, @NonNull ImageView untickedCircle) {
    this.rootView = rootView;
    this.tick = tick;
    this.tickedCircle = tickedCircle;
    this.untickedCircle = untickedCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent with attach false yields LayoutParams for the parent's type. Attaching
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.tick_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickBoxBinding bind(@NonNull View rootView) {
    int id;
    // Example: if ticked_circle is missing, tick passes, the break leaves id at
    // R.id.ticked_circle, and unticked_circle is never looked up.
    missingId: {
      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      id = R.id.ticked_circle;
      ImageView tickedCircle = ViewBindings.findChildViewById(rootView, id);
      if (tickedCircle == null) {
        break missingId;
      }

      id = R.id.unticked_circle;
      ImageView untickedCircle = ViewBindings.findChildViewById(rootView, id);
      if (untickedCircle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a FrameLayout for this cast
      // to succeed.
      return new TickBoxBinding((FrameLayout) rootView, tick, tickedCircle, untickedCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
