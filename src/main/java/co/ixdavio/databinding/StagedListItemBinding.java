/*
 * Wraps the staged_list_item layout for code that needs its two nested parts. inflate adds the
 * layout's views straight into the given parent and then binds that same parent, so the binding's
 * root is the caller's container rather than a new view. bind can also be called on its own with
 * any view that already holds both children. Each child is passed to its own binding's bind, and
 * that call can fail on its own missing views before this class reports anything.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StagedListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ListItemBinding listItem;

  @NonNull
  public final SlidingItemBinding slidingItem;

  private StagedListItemBinding(@NonNull final View rootView, @NonNull final ListItemBinding listItem,
      @NonNull final SlidingItemBinding slidingItem) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.slidingItem = slidingItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StagedListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // The explicit check makes a null parent fail here with the message "parent", before anything
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null root attaches the inflated views to that root, so no
    // addView call is needed.
    inflater.inflate(R.layout.staged_list_item, parent);
    // Binding the parent, not the result of inflate, is what makes getRoot return the caller's
    // container.
    return bind(parent);
  }

  @NonNull
  public static StagedListItemBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.listItem;
      final View listItem = ViewBindings.findChildViewById(rootView, R.id.listItem);
      if (listItem == null) {
        break missingId;
      }
      // The nested bind runs before slidingItem is looked up, so an error inside the list item
      // surfaces first.
      final ListItemBinding listItemBinding = ListItemBinding.bind(listItem);

      id = R.id.slidingItem;
      final View slidingItem = ViewBindings.findChildViewById(rootView, R.id.slidingItem);
      if (slidingItem == null) {
        break missingId;
      }
      final SlidingItemBinding slidingItemBinding = SlidingItemBinding.bind(slidingItem);

      return new StagedListItemBinding(rootView, listItemBinding, slidingItemBinding);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
