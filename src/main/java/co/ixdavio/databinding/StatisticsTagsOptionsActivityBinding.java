/*
 * Binds the statistics tag options layout, whose root is a CoordinatorLayout, and exposes the
 * single RecyclerView it contains. Inflating always ends in bind, which throws a
 * NullPointerException naming the list's id when that view is missing.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsTagsOptionsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView tagsOptionsActivityList;

  private StatisticsTagsOptionsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView tagsOptionsActivityList) {
    this.rootView = rootView;
    this.tagsOptionsActivityList = tagsOptionsActivityList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTagsOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTagsOptionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so LayoutParams can be derived from it; attaching happens below,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.statistics_tags_options_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTagsOptionsActivityBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so the error path can only ever report tagsOptionsActivityList.
    missingId: {
      id = R.id.tagsOptionsActivityList;
      RecyclerView tagsOptionsActivityList = ViewBindings.findChildViewById(rootView, id);
      if (tagsOptionsActivityList == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException if the layout's root is not a CoordinatorLayout.
      return new StatisticsTagsOptionsActivityBinding((CoordinatorLayout) rootView,
          tagsOptionsActivityList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
