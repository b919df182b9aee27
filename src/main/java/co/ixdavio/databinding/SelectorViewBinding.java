/*
 * Binds the selector_view layout, a RelativeLayout root holding two parallel sets of views, one
 * named normal and one named selectable. Each set has a RecyclerView, a left FrameLayout, its
 * holder FrameLayout and a TextView, and a pillBackground FrameLayout sits alongside them. The
 * inflate overloads build the layout and send its root to bind, which resolves all nine children
 * before constructing the binding. Callers get every view as a public final field. None of them is
 * optional, so a layout without any one of the nine ids cannot be bound.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class SelectorViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView infoMultiItemsRecyclerViewNormal;

  @NonNull
  public final RecyclerView infoMultiItemsRecyclerViewSelectable;

  @NonNull
  public final FrameLayout normalLeftView;

  @NonNull
  public final FrameLayout normalLeftViewHolder;

  @NonNull
  public final TextView normalTextView;

  @NonNull
  public final FrameLayout pillBackground;

  @NonNull
  public final FrameLayout selectableLeftView;

  @NonNull
  public final FrameLayout selectableLeftViewHolder;

  @NonNull
  public final TextView selectableTextView;

  private SelectorViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView infoMultiItemsRecyclerViewNormal,
      @NonNull RecyclerView infoMultiItemsRecyclerViewSelectable,
      @NonNull FrameLayout normalLeftView, @NonNull FrameLayout normalLeftViewHolder,
      @NonNull TextView normalTextView, @NonNull FrameLayout pillBackground,
      @NonNull FrameLayout selectableLeftView, @NonNull FrameLayout selectableLeftViewHolder,
      @NonNull TextView selectableTextView) {
    this.rootView = rootView;
    this.infoMultiItemsRecyclerViewNormal = infoMultiItemsRecyclerViewNormal;
    this.infoMultiItemsRecyclerViewSelectable = infoMultiItemsRecyclerViewSelectable;
    this.normalLeftView = normalLeftView;
    this.normalLeftViewHolder = normalLeftViewHolder;
    this.normalTextView = normalTextView;
    this.pillBackground = pillBackground;
    this.selectableLeftView = selectableLeftView;
    this.selectableLeftViewHolder = selectableLeftViewHolder;
    this.selectableTextView = selectableTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only provides layout params. The addView
    // below attaches when asked, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and each stores its id first. The first
    // null breaks out with id still holding that view's id. So when, say, normal_text_view and
    // pillBackground are both absent, only normal_text_view is reported, after the four views
    // before it were found.
    missingId: {
      id = R.id.info_multi_items_recycler_view_normal;
      RecyclerView infoMultiItemsRecyclerViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (infoMultiItemsRecyclerViewNormal == null) {
        break missingId;
      }

      id = R.id.info_multi_items_recycler_view_selectable;
      RecyclerView infoMultiItemsRecyclerViewSelectable = ViewBindings.findChildViewById(rootView, id);
      if (infoMultiItemsRecyclerViewSelectable == null) {
        break missingId;
      }

      id = R.id.normal_left_view;
      FrameLayout normalLeftView = ViewBindings.findChildViewById(rootView, id);
      if (normalLeftView == null) {
        break missingId;
      }

      id = R.id.normal_left_view_holder;
      FrameLayout normalLeftViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (normalLeftViewHolder == null) {
        break missingId;
      }

      id = R.id.normal_text_view;
      TextView normalTextView = ViewBindings.findChildViewById(rootView, id);
      if (normalTextView == null) {
        break missingId;
      }

      id = R.id.pillBackground;
      FrameLayout pillBackground = ViewBindings.findChildViewById(rootView, id);
      if (pillBackground == null) {
        break missingId;
      }

      id = R.id.selectable_left_view;
      FrameLayout selectableLeftView = ViewBindings.findChildViewById(rootView, id);
      if (selectableLeftView == null) {
        break missingId;
      }

      id = R.id.selectable_left_view_holder;
      FrameLayout selectableLeftViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (selectableLeftViewHolder == null) {
        break missingId;
      }

      id = R.id.selectable_text_view;
      TextView selectableTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectableTextView == null) {
        break missingId;
      }

      // Only after all nine lookups succeed is the root cast, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-id error.
      return new SelectorViewBinding((RelativeLayout) rootView, infoMultiItemsRecyclerViewNormal,
          infoMultiItemsRecyclerViewSelectable, normalLeftView, normalLeftViewHolder, normalTextView,
          pillBackground, selectableLeftView, selectableLeftViewHolder, selectableTextView);
    }
    // The failing int id is turned into its resource name so the message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
