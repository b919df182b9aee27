/*
 * Binds the price_range layout, which is inflated straight into a caller's parent rather than into
 * a root of its own. The parent therefore serves as the binding's root, typed only as View. bind
 * searches it for the container, the two CurrencyEditText fields, the title and the slidingItem
 * view, which is wrapped in its own SlidingItemBinding. A missing view ends binding with a
 * NullPointerException naming its id.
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
import co.ixdavio.views.filters.CurrencyEditText;

public final class PriceRangeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CurrencyEditText maxField;

  @NonNull
  public final CurrencyEditText minField;

  @NonNull
  public final SlidingItemBinding slidingItem;

  @NonNull
  public final TextView title;

  private PriceRangeBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull CurrencyEditText maxField, @NonNull CurrencyEditText minField,
      @NonNull SlidingItemBinding slidingItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.maxField = maxField;
    this.minField = minField;
    this.slidingItem = slidingItem;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceRangeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is attached to it and then bound through it; null is
    // rejected here before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call adds the layout's views under parent, so bind then searches parent for them
    // instead of using the returned view.
    inflater.inflate(R.layout.price_range, parent);
    return bind(parent);
  }

  @NonNull
  public static PriceRangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.maxField;
      CurrencyEditText maxField = ViewBindings.findChildViewById(rootView, id);
      if (maxField == null) {
        break missingId;
      }

      id = R.id.minField;
      CurrencyEditText minField = ViewBindings.findChildViewById(rootView, id);
      if (minField == null) {
        break missingId;
      }

      id = R.id.slidingItem;
      View slidingItem = ViewBindings.findChildViewById(rootView, id);
      if (slidingItem == null) {
        break missingId;
      }
      // The nested bind checks the sliding item's own four children first, so a gap inside it
      // throws with that inner id before title is even looked up.
      SlidingItemBinding binding_slidingItem = SlidingItemBinding.bind(slidingItem);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PriceRangeBinding(rootView, container, maxField, minField, binding_slidingItem,
          title);
    }
    // getResourceName gives a "package:type/name" string, e.g. "co.ixdavio:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
