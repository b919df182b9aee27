/*
 * Binds the tag filter layout, which is inflated directly into a caller-supplied parent; that
 * parent then serves as the binding's root. Lookups run from the parent, resolving six plain views
 * and one nested binding for the sliding item. Any missing id ends binding with a
 * NullPointerException naming it. Unlike the other bindings here, there is no parentless inflate
 * and no attach flag, because the content is always added to the parent.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.nex3z.flowlayout.FlowLayout;

public final class TagFilterBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever parent the caller passed to inflate, not an element
   * declared by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final SlidingItemBinding slidingItem;

  @NonNull
  public final ProgressBar spinnerColorBreakdown;

  @NonNull
  public final FlowLayout tags;

  @NonNull
  public final TextView title;

  private TagFilterBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull RelativeLayout content, @NonNull TextView message,
      @NonNull SlidingItemBinding slidingItem, @NonNull ProgressBar spinnerColorBreakdown,
      @NonNull FlowLayout tags, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.message = message;
    this.slidingItem = slidingItem;
    this.spinnerColorBreakdown = spinnerColorBreakdown;
    this.tags = tags;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TagFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, with "parent" as the exception message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the layout's content to parent. The
    // return value is ignored because lookups start from parent.
    inflater.inflate(R.layout.tag_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static TagFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.slidingItem;
      // The sliding item is found as a plain View and then bound through SlidingItemBinding.bind,
      // so its own required children are checked there.
      View slidingItem = ViewBindings.findChildViewById(rootView, id);
      if (slidingItem == null) {
        break missingId;
      }
      // This runs before the spinner, tags and title lookups, so any exception from the nested
      // bind propagates first and those later ids go unchecked.
      SlidingItemBinding binding_slidingItem = SlidingItemBinding.bind(slidingItem);

      id = R.id.spinnerColorBreakdown;
      ProgressBar spinnerColorBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (spinnerColorBreakdown == null) {
        break missingId;
      }

      id = R.id.tags;
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root, as long as
      // the seven children resolve beneath it.
      return new TagFilterBinding(rootView, container, content, message, binding_slidingItem,
          spinnerColorBreakdown, tags, title);
    }
    // Example: if title is the only missing child, the six earlier checks pass and the message
    // ends with title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
