/*
 * Wraps the statistics_collection_value_line_graph_view layout: a ConstraintLayout root with an
 * error container and its text, a loading ProgressBar and a LineChart from the charting library.
 * inflate builds the layout detached, optionally adds it to a parent, and then calls bind. bind
 * finds the four children in a fixed order and stops at the first one that is missing. The binding
 * is created only when all four are present, and the root type is checked by the final cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Instances hold direct references to the four children plus the root, and all of them are final.
 */
public final class StatisticsCollectionValueLineGraphViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collectionValueGraphErrorTextView;

  @NonNull
  public final LinearLayout collectionValueGraphErrorView;

  @NonNull
  public final ProgressBar loadingCollectionValue;

  /**
   * The view under statisticsLineChart must be the library's LineChart or a subclass of it;
   * otherwise the assignment in bind throws ClassCastException rather than treating the view as
   * missing.
   */
  @NonNull
  public final LineChart statisticsLineChart;

  private StatisticsCollectionValueLineGraphViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView collectionValueGraphErrorTextView,
      @NonNull final LinearLayout collectionValueGraphErrorView,
      @NonNull final ProgressBar loadingCollectionValue,
      @NonNull final LineChart statisticsLineChart) {
    this.rootView = rootView;
    this.collectionValueGraphErrorTextView = collectionValueGraphErrorTextView;
    this.collectionValueGraphErrorView = collectionValueGraphErrorView;
    this.loadingCollectionValue = loadingCollectionValue;
    this.statisticsLineChart = statisticsLineChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsCollectionValueLineGraphViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is unattached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsCollectionValueLineGraphViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching depends only on the attachToParent flag.
    final View root = inflater.inflate(R.layout.statistics_collection_value_line_graph_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsCollectionValueLineGraphViewBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // id must be assigned before each break, because the error code after the block reads it; the
    // compiler's definite-assignment check enforces this.
    missingId: {
      id = R.id.collectionValueGraphErrorTextView;
      final TextView collectionValueGraphErrorTextView = ViewBindings.findChildViewById(rootView, R.id.collectionValueGraphErrorTextView);
      if (collectionValueGraphErrorTextView == null) {
        break missingId;
      }

      id = R.id.collectionValueGraphErrorView;
      final LinearLayout collectionValueGraphErrorView = ViewBindings.findChildViewById(rootView, R.id.collectionValueGraphErrorView);
      if (collectionValueGraphErrorView == null) {
        break missingId;
      }

      id = R.id.loadingCollectionValue;
      final ProgressBar loadingCollectionValue = ViewBindings.findChildViewById(rootView, R.id.loadingCollectionValue);
      if (loadingCollectionValue == null) {
        break missingId;
      }

      // The chart is checked last among the children, so a missing error view or progress bar is
      // reported ahead of a missing chart.
      id = R.id.statisticsLineChart;
      final LineChart statisticsLineChart = ViewBindings.findChildViewById(rootView, R.id.statisticsLineChart);
      if (statisticsLineChart == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so bind called on a view that is
      // not a ConstraintLayout fails with ClassCastException, not with the missing-view message.
      return new StatisticsCollectionValueLineGraphViewBinding((ConstraintLayout) rootView,
          collectionValueGraphErrorTextView, collectionValueGraphErrorView, loadingCollectionValue,
          statisticsLineChart);
    }
    // For a missing chart the message reads "Missing required view with ID:
    // co.ixdavio:id/statisticsLineChart".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
