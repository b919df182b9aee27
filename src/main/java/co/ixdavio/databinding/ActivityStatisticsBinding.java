/*
 * Binds the statistics screen, whose root is a CoordinatorLayout. inflate loads
 * activity_statistics and hands it to bind. bind fetches seven descendant views in a fixed order:
 * an UpgradeView, its text, a ConstraintLayout, an error LinearLayout and its message, a
 * RecyclerView, and a SwipeRefreshLayout. The first lookup that fails ends bind with a
 * NullPointerException naming that id. Otherwise the private constructor stores all the views,
 * each of them non-null.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.UpgradeView;

public final class ActivityStatisticsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final UpgradeView statisticsActivityUpgradeLinearLayoutView;

  @NonNull
  public final TextView statisticsActivityUpgradeLinearLayoutViewText;

  @NonNull
  public final ConstraintLayout statisticsActivityUpgradeMainView;

  @NonNull
  public final TextView statisticsErrorMessage;

  @NonNull
  public final LinearLayout statisticsErrorView;

  @NonNull
  public final RecyclerView statisticsList;

  @NonNull
  public final SwipeRefreshLayout swipeStatistics;

  /**
   * Only bind calls this, passing the views in the order it found them.
   */
  private ActivityStatisticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull UpgradeView statisticsActivityUpgradeLinearLayoutView,
      @NonNull TextView statisticsActivityUpgradeLinearLayoutViewText,
      @NonNull ConstraintLayout statisticsActivityUpgradeMainView,
      @NonNull TextView statisticsErrorMessage, @NonNull LinearLayout statisticsErrorView,
      @NonNull RecyclerView statisticsList, @NonNull SwipeRefreshLayout swipeStatistics) {
    this.rootView = rootView;
    this.statisticsActivityUpgradeLinearLayoutView = statisticsActivityUpgradeLinearLayoutView;
    this.statisticsActivityUpgradeLinearLayoutViewText = statisticsActivityUpgradeLinearLayoutViewText;
    this.statisticsActivityUpgradeMainView = statisticsActivityUpgradeMainView;
    this.statisticsErrorMessage = statisticsErrorMessage;
    this.statisticsErrorView = statisticsErrorView;
    this.statisticsList = statisticsList;
    this.swipeStatistics = swipeStatistics;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the root are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only as the source of layout params here. Attaching waits for the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, with id
    // still set to the view that was missing.
    missingId: {
      id = R.id.statisticsActivityUpgradeLinearLayoutView;
      UpgradeView statisticsActivityUpgradeLinearLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsActivityUpgradeLinearLayoutView == null) {
        break missingId;
      }

      id = R.id.statisticsActivityUpgradeLinearLayoutViewText;
      // The search starts at rootView, not at the upgrade view, so this text only has to exist
      // somewhere below the root.
      TextView statisticsActivityUpgradeLinearLayoutViewText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsActivityUpgradeLinearLayoutViewText == null) {
        break missingId;
      }

      id = R.id.statisticsActivityUpgradeMainView;
      ConstraintLayout statisticsActivityUpgradeMainView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsActivityUpgradeMainView == null) {
        break missingId;
      }

      // The id is snake_case while the field is camelCase, so renaming the id in the layout means
      // changing this constant too.
      id = R.id.statistics_error_message;
      TextView statisticsErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (statisticsErrorMessage == null) {
        break missingId;
      }

      id = R.id.statisticsErrorView;
      LinearLayout statisticsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsErrorView == null) {
        break missingId;
      }

      id = R.id.statistics_list;
      RecyclerView statisticsList = ViewBindings.findChildViewById(rootView, id);
      if (statisticsList == null) {
        break missingId;
      }

      id = R.id.swipe_statistics;
      SwipeRefreshLayout swipeStatistics = ViewBindings.findChildViewById(rootView, id);
      if (swipeStatistics == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; another root type fails this cast with a
      // ClassCastException.
      return new ActivityStatisticsBinding((CoordinatorLayout) rootView,
          statisticsActivityUpgradeLinearLayoutView, statisticsActivityUpgradeLinearLayoutViewText,
          statisticsActivityUpgradeMainView, statisticsErrorMessage, statisticsErrorView,
          statisticsList, swipeStatistics);
    }
    // For example, if statistics_list were absent, the break leaves id at R.id.statistics_list,
    // and getResourceName turns it into that id's full resource name. The message is then "Missing
    // required view with ID: " followed by that name. Because the checks run in order, only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
