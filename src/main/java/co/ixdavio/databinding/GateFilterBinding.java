/*
 * Binds the gate_filter layout's views after they are inflated straight into a caller-supplied
 * parent, which then serves as the binding root. bind looks up four children in order (container,
 * gates, slidingItem and title), wraps slidingItem in SlidingItemBinding, and throws a
 * NullPointerException naming the first absent id. Only an inflate that takes a required parent
 * exists; there is no detached variant.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.nex3z.flowlayout.FlowLayout;

public final class GateFilterBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed in, not a fixed layout type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FlowLayout gates;

  @NonNull
  public final SlidingItemBinding slidingItem;

  @NonNull
  public final TextView title;

  private GateFilterBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull FlowLayout gates, @NonNull SlidingItemBinding slidingItem,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.gates = gates;
    this.slidingItem = slidingItem;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with a NullPointerException carrying the
    // message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null, so the layout's views
    // end up inside parent and bind searches parent for them.
    inflater.inflate(R.layout.gate_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static GateFilterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gates;
      FlowLayout gates = ViewBindings.findChildViewById(rootView, id);
      if (gates == null) {
        break missingId;
      }

      id = R.id.slidingItem;
      View slidingItem = ViewBindings.findChildViewById(rootView, id);
      if (slidingItem == null) {
        break missingId;
      }
      SlidingItemBinding binding_slidingItem = SlidingItemBinding.bind(slidingItem);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GateFilterBinding(rootView, container, gates, binding_slidingItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
