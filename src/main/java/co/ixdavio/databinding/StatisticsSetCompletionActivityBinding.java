/*
 * Holds typed references to the set completion statistics screen, whose root is a
 * CoordinatorLayout. The screen has a SwipeRefreshLayout, a RecyclerView list, a progress bar, two
 * text views for empty results, and an error panel with its message. inflate inflates
 * R.layout.statistics_set_completion_activity and hands the root to bind. bind can also take a
 * view already inflated from that layout. bind checks all seven children before building the
 * instance, so callers can use any field without a null check once construction succeeds.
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

public final class StatisticsSetCompletionActivityBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loadingSetCompletionActivity;

  @NonNull
  public final TextView noSetsInCollectionTextView;

  @NonNull
  public final TextView setCompletionActivityErrorMessage;

  @NonNull
  public final LinearLayout setCompletionActivityErrorView;

  @NonNull
  public final RecyclerView setCompletionActivityList;

  @NonNull
  public final SwipeRefreshLayout setCompletionActivitySwipe;

  @NonNull
  public final TextView setsNoResultsTextView;

  private StatisticsSetCompletionActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar loadingSetCompletionActivity,
      @NonNull TextView noSetsInCollectionTextView,
      @NonNull TextView setCompletionActivityErrorMessage,
      @NonNull LinearLayout setCompletionActivityErrorView,
      @NonNull RecyclerView setCompletionActivityList,
      @NonNull SwipeRefreshLayout setCompletionActivitySwipe,
      @NonNull TextView setsNoResultsTextView) {
    this.rootView = rootView;
    this.loadingSetCompletionActivity = loadingSetCompletionActivity;
    this.noSetsInCollectionTextView = noSetsInCollectionTextView;
    this.setCompletionActivityErrorMessage = setCompletionActivityErrorMessage;
    this.setCompletionActivityErrorView = setCompletionActivityErrorView;
    this.setCompletionActivityList = setCompletionActivityList;
    this.setCompletionActivitySwipe = setCompletionActivitySwipe;
    this.setsNoResultsTextView = setsNoResultsTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsSetCompletionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsSetCompletionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here. addView does it only when attachToParent is true,
    // and a non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.statistics_set_completion_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsSetCompletionActivityBinding bind(@NonNull View rootView) {
    // Each step writes its ID here before looking it up, so a break leaves the missing view's ID
    // in place for the message below.
    int id;
    missingId: {
      // Views are looked up in constructor order; with several missing, the exception reports only
      // the first in this order.
      id = R.id.loadingSetCompletionActivity;
      ProgressBar loadingSetCompletionActivity = ViewBindings.findChildViewById(rootView, id);
      if (loadingSetCompletionActivity == null) {
        break missingId;
      }

      id = R.id.noSetsInCollectionTextView;
      TextView noSetsInCollectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noSetsInCollectionTextView == null) {
        break missingId;
      }

      id = R.id.setCompletionActivityErrorMessage;
      TextView setCompletionActivityErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionActivityErrorMessage == null) {
        break missingId;
      }

      id = R.id.setCompletionActivityErrorView;
      LinearLayout setCompletionActivityErrorView = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionActivityErrorView == null) {
        break missingId;
      }

      id = R.id.setCompletionActivityList;
      RecyclerView setCompletionActivityList = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionActivityList == null) {
        break missingId;
      }

      id = R.id.setCompletionActivitySwipe;
      SwipeRefreshLayout setCompletionActivitySwipe = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionActivitySwipe == null) {
        break missingId;
      }

      id = R.id.setsNoResultsTextView;
      TextView setsNoResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (setsNoResultsTextView == null) {
        break missingId;
      }

      // The layout's root element must be a CoordinatorLayout, or this cast throws
      // ClassCastException.
      return new StatisticsSetCompletionActivityBinding((CoordinatorLayout) rootView,
          loadingSetCompletionActivity, noSetsInCollectionTextView,
          setCompletionActivityErrorMessage, setCompletionActivityErrorView,
          setCompletionActivityList, setCompletionActivitySwipe, setsNoResultsTextView);
    }
    // Reached only after a break; the ID is rendered as its package:id/entry name, for example
    // ending in id/setCompletionActivityList, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
