/*
 * Holds typed references to the views of the color breakdown statistics layout: a horizontal bar
 * chart, a spinner, a progress bar, a main panel, and an error panel with its message text, all
 * under a ConstraintLayout root. The inflate methods inflate
 * R.layout.statistics_color_breakdown_view and hand the root to bind. Callers can also call bind
 * on a view already inflated from that layout. bind resolves every child by resource ID before the
 * private constructor runs, so a built instance never holds a null field, and a mismatched layout
 * fails at bind time rather than later in use.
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

public final class StatisticsColorBreakdownViewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalBarChart colorBreakdownBarChart;

  @NonNull
  public final TextView colorBreakdownErrorTextView;

  @NonNull
  public final LinearLayout colorBreakdownErrorView;

  @NonNull
  public final ConstraintLayout colorBreakdownMainView;

  @NonNull
  public final ProgressBar loadingColourBreakDown;

  @NonNull
  public final Spinner spinnerColorBreakdown;

  private StatisticsColorBreakdownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalBarChart colorBreakdownBarChart,
      @NonNull TextView colorBreakdownErrorTextView, @NonNull LinearLayout colorBreakdownErrorView,
      @NonNull ConstraintLayout colorBreakdownMainView,
      @NonNull ProgressBar loadingColourBreakDown, @NonNull Spinner spinnerColorBreakdown) {
    this.rootView = rootView;
    this.colorBreakdownBarChart = colorBreakdownBarChart;
    this.colorBreakdownErrorTextView = colorBreakdownErrorTextView;
    this.colorBreakdownErrorView = colorBreakdownErrorView;
    this.colorBreakdownMainView = colorBreakdownMainView;
    this.loadingColourBreakDown = loadingColourBreakDown;
    this.spinnerColorBreakdown = spinnerColorBreakdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsColorBreakdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsColorBreakdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately lets a non-null parent supply layout parameters
    // during inflation, while attachment follows attachToParent alone. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.statistics_color_breakdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsColorBreakdownViewBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so a break out of the labeled block leaves it
    // holding the ID of the first view not found, checked in the order below.
    int id;
    missingId: {
      id = R.id.colorBreakdownBarChart;
      HorizontalBarChart colorBreakdownBarChart = ViewBindings.findChildViewById(rootView, id);
      if (colorBreakdownBarChart == null) {
        break missingId;
      }

      id = R.id.colorBreakdownErrorTextView;
      TextView colorBreakdownErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (colorBreakdownErrorTextView == null) {
        break missingId;
      }

      id = R.id.colorBreakdownErrorView;
      LinearLayout colorBreakdownErrorView = ViewBindings.findChildViewById(rootView, id);
      if (colorBreakdownErrorView == null) {
        break missingId;
      }

      id = R.id.colorBreakdownMainView;
      ConstraintLayout colorBreakdownMainView = ViewBindings.findChildViewById(rootView, id);
      if (colorBreakdownMainView == null) {
        break missingId;
      }

      id = R.id.loadingColourBreakDown;
      ProgressBar loadingColourBreakDown = ViewBindings.findChildViewById(rootView, id);
      if (loadingColourBreakDown == null) {
        break missingId;
      }

      id = R.id.spinnerColorBreakdown;
      Spinner spinnerColorBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (spinnerColorBreakdown == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new StatisticsColorBreakdownViewBinding((ConstraintLayout) rootView,
          colorBreakdownBarChart, colorBreakdownErrorTextView, colorBreakdownErrorView,
          colorBreakdownMainView, loadingColourBreakDown, spinnerColorBreakdown);
    }
    // getResourceName turns the numeric ID into its full name in package:id/entry form, for
    // example ending in id/spinnerColorBreakdown, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
