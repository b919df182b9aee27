/*
 * Binds the type breakdown layout and exposes a loading indicator, a selector spinner, a
 * horizontal bar chart from the MPAndroidChart library, and an error area made of a layout and a
 * text view. Also exposed is a nested ConstraintLayout found by id like the other children.
 * Inflate builds the view tree and delegates to bind, which checks six ids in a fixed order. It
 * stops at the first absent one with a NullPointerException carrying that id's resource name. All
 * exposed references are final and non-null once construction succeeds.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.github.mikephil.charting.charts.HorizontalBarChart;

/**
 * Callers switch between the loading, chart and error views through these fields; the binding
 * itself holds no visibility state.
 */
public final class StatisticsTypeBreakdownViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingTypeBreakdown;

  @NonNull
  public final Spinner spinnerTypeBreakdown;

  @NonNull
  public final TextView typeBreakDownErrorTextView;

  @NonNull
  public final ConstraintLayout typeBreakDownMainView;

  @NonNull
  public final HorizontalBarChart typeBreakdownBarChart;

  @NonNull
  public final LinearLayout typeBreakdownErrorView;

  private StatisticsTypeBreakdownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingTypeBreakdown, @NonNull Spinner spinnerTypeBreakdown,
      @NonNull TextView typeBreakDownErrorTextView,
      @NonNull ConstraintLayout typeBreakDownMainView,
      @NonNull HorizontalBarChart typeBreakdownBarChart,
      @NonNull LinearLayout typeBreakdownErrorView) {
    this.rootView = rootView;
    this.loadingTypeBreakdown = loadingTypeBreakdown;
    this.spinnerTypeBreakdown = spinnerTypeBreakdown;
    this.typeBreakDownErrorTextView = typeBreakDownErrorTextView;
    this.typeBreakDownMainView = typeBreakDownMainView;
    this.typeBreakdownBarChart = typeBreakdownBarChart;
    this.typeBreakdownErrorView = typeBreakdownErrorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTypeBreakdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTypeBreakdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. Attaching is a separate step, and it requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.statistics_type_breakdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTypeBreakdownViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, so the error message after the block names exactly
    // the lookup that returned null.
    int id;
    missingId: {
      id = R.id.loadingTypeBreakdown;
      ProgressBar loadingTypeBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (loadingTypeBreakdown == null) {
        break missingId;
      }

      id = R.id.spinnerTypeBreakdown;
      Spinner spinnerTypeBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTypeBreakdown == null) {
        break missingId;
      }

      id = R.id.typeBreakDownErrorTextView;
      TextView typeBreakDownErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeBreakDownErrorTextView == null) {
        break missingId;
      }

      // typeBreakDownMainView is a descendant of the root, not the root itself, so it is located
      // by id like any other child rather than taken from rootView.
      id = R.id.typeBreakDownMainView;
      ConstraintLayout typeBreakDownMainView = ViewBindings.findChildViewById(rootView, id);
      if (typeBreakDownMainView == null) {
        break missingId;
      }

      // The found view must be a HorizontalBarChart; a view of another class under this id fails
      // the generic assignment with a ClassCastException rather than the missing-view error.
      id = R.id.typeBreakdownBarChart;
      HorizontalBarChart typeBreakdownBarChart = ViewBindings.findChildViewById(rootView, id);
      if (typeBreakdownBarChart == null) {
        break missingId;
      }

      id = R.id.typeBreakdownErrorView;
      LinearLayout typeBreakdownErrorView = ViewBindings.findChildViewById(rootView, id);
      if (typeBreakdownErrorView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. rootView must be a ConstraintLayout or the
      // cast throws.
      return new StatisticsTypeBreakdownViewBinding((ConstraintLayout) rootView,
          loadingTypeBreakdown, spinnerTypeBreakdown, typeBreakDownErrorTextView,
          typeBreakDownMainView, typeBreakdownBarChart, typeBreakdownErrorView);
    }
    // Example: if both the bar chart and the error view are missing, the chart is checked first.
    // The message therefore names typeBreakdownBarChart, and the error view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
