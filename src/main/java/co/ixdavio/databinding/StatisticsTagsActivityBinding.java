/*
 * Binds the statistics_tags_activity layout, rooted in a CoordinatorLayout, to typed fields for a
 * ProgressBar, three TextViews, a LinearLayout, a RecyclerView and a SwipeRefreshLayout. inflate
 * builds the tree and passes its root to bind. bind looks up the seven children in a fixed order
 * and returns them in a holder that only the private constructor fills. The first missing child
 * stops the lookup and raises a NullPointerException naming that resource. getRoot hands back the
 * CoordinatorLayout.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsTagsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loadingTagsActivity;

  @NonNull
  public final TextView noTagsInCollectionTextView;

  @NonNull
  public final TextView tagsActivityErrorMessage;

  @NonNull
  public final LinearLayout tagsActivityErrorView;

  @NonNull
  public final RecyclerView tagsActivityList;

  /**
   * Found by a child lookup like the other fields, so it lies below the CoordinatorLayout root
   * rather than being the root.
   */
  @NonNull
  public final SwipeRefreshLayout tagsActivitySwipe;

  @NonNull
  public final TextView tagsNoResultsTextView;

  private StatisticsTagsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar loadingTagsActivity, @NonNull TextView noTagsInCollectionTextView,
      @NonNull TextView tagsActivityErrorMessage, @NonNull LinearLayout tagsActivityErrorView,
      @NonNull RecyclerView tagsActivityList, @NonNull SwipeRefreshLayout tagsActivitySwipe,
      @NonNull TextView tagsNoResultsTextView) {
    this.rootView = rootView;
    this.loadingTagsActivity = loadingTagsActivity;
    this.noTagsInCollectionTextView = noTagsInCollectionTextView;
    this.tagsActivityErrorMessage = tagsActivityErrorMessage;
    this.tagsActivityErrorView = tagsActivityErrorView;
    this.tagsActivityList = tagsActivityList;
    this.tagsActivitySwipe = tagsActivitySwipe;
    this.tagsNoResultsTextView = tagsNoResultsTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTagsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no container layout params; use the three-argument form when a
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTagsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root instead of parent; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.statistics_tags_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTagsActivityBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds its id for the error message.
    int id;
    // With tagsActivitySwipe missing, for example, the five lookups before it succeed, id is left
    // at R.id.tagsActivitySwipe, and tagsNoResultsTextView is never searched.
    missingId: {
      id = R.id.loadingTagsActivity;
      ProgressBar loadingTagsActivity = ViewBindings.findChildViewById(rootView, id);
      if (loadingTagsActivity == null) {
        break missingId;
      }

      id = R.id.noTagsInCollectionTextView;
      TextView noTagsInCollectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTagsInCollectionTextView == null) {
        break missingId;
      }

      id = R.id.tagsActivityErrorMessage;
      TextView tagsActivityErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tagsActivityErrorMessage == null) {
        break missingId;
      }

      id = R.id.tagsActivityErrorView;
      LinearLayout tagsActivityErrorView = ViewBindings.findChildViewById(rootView, id);
      if (tagsActivityErrorView == null) {
        break missingId;
      }

      id = R.id.tagsActivityList;
      RecyclerView tagsActivityList = ViewBindings.findChildViewById(rootView, id);
      if (tagsActivityList == null) {
        break missingId;
      }

      id = R.id.tagsActivitySwipe;
      SwipeRefreshLayout tagsActivitySwipe = ViewBindings.findChildViewById(rootView, id);
      if (tagsActivitySwipe == null) {
        break missingId;
      }

      id = R.id.tagsNoResultsTextView;
      TextView tagsNoResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagsNoResultsTextView == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a CoordinatorLayout, even
      // when every child was found.
      return new StatisticsTagsActivityBinding((CoordinatorLayout) rootView, loadingTagsActivity,
          noTagsInCollectionTextView, tagsActivityErrorMessage, tagsActivityErrorView,
          tagsActivityList, tagsActivitySwipe, tagsNoResultsTextView);
    }
    // For example, a missing list gives "Missing required view with ID:
    // co.ixdavio:id/tagsActivityList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
