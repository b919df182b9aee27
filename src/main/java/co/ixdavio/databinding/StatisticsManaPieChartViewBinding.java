/*
 * Holds typed references to the mana statistics layout under a ConstraintLayout root. The views
 * are a pie chart, a spinner, a production text view, and a LinearLayout row with six color
 * buttons (black, blue, colorless, green, red, white). The layout also has a progress bar, a main
 * panel, and an error panel with its message text. inflate inflates
 * R.layout.statistics_mana_pie_chart_view and passes the root to bind, which can also be called on
 * a view inflated elsewhere from the same layout. bind looks up all fourteen children before
 * constructing, so either every field is set or a NullPointerException names the first missing ID.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.github.mikephil.charting.charts.PieChart;

public final class StatisticsManaPieChartViewBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name keeps the capital M of its layout ID R.id.ManaValueButtons, so code referring
   * to it must use that spelling.
   */
  @NonNull
  public final LinearLayout ManaValueButtons;

  @NonNull
  public final ProgressBar loadingManaPieChart;

  @NonNull
  public final Button manaButtonBlack;

  @NonNull
  public final Button manaButtonBlue;

  @NonNull
  public final Button manaButtonColorless;

  @NonNull
  public final Button manaButtonGreen;

  @NonNull
  public final Button manaButtonRed;

  @NonNull
  public final Button manaButtonWhite;

  @NonNull
  public final TextView manaErrorTextView;

  @NonNull
  public final LinearLayout manaErrorView;

  @NonNull
  public final ConstraintLayout manaMainView;

  @NonNull
  public final TextView manaProductionTextView;

  @NonNull
  public final Spinner spinnerMana;

  @NonNull
  public final PieChart statisticsManaPieChart;

  private StatisticsManaPieChartViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ManaValueButtons, @NonNull ProgressBar loadingManaPieChart,
      @NonNull Button manaButtonBlack, @NonNull Button manaButtonBlue,
      @NonNull Button manaButtonColorless, @NonNull Button manaButtonGreen,
      @NonNull Button manaButtonRed, @NonNull Button manaButtonWhite,
      @NonNull TextView manaErrorTextView, @NonNull LinearLayout manaErrorView,
      @NonNull ConstraintLayout manaMainView, @NonNull TextView manaProductionTextView,
      @NonNull Spinner spinnerMana, @NonNull PieChart statisticsManaPieChart) {
    this.rootView = rootView;
    this.ManaValueButtons = ManaValueButtons;
    this.loadingManaPieChart = loadingManaPieChart;
    this.manaButtonBlack = manaButtonBlack;
    this.manaButtonBlue = manaButtonBlue;
    this.manaButtonColorless = manaButtonColorless;
    this.manaButtonGreen = manaButtonGreen;
    this.manaButtonRed = manaButtonRed;
    this.manaButtonWhite = manaButtonWhite;
    this.manaErrorTextView = manaErrorTextView;
    this.manaErrorView = manaErrorView;
    this.manaMainView = manaMainView;
    this.manaProductionTextView = manaProductionTextView;
    this.spinnerMana = spinnerMana;
    this.statisticsManaPieChart = statisticsManaPieChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsManaPieChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsManaPieChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the root's layout parameters here. Attaching happens
    // through addView below, and only if attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.statistics_mana_pie_chart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsManaPieChartViewBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID in id, so after a break this variable identifies which view
    // was absent.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order; if several views are missing, only the
      // first one in this order appears in the exception.
      id = R.id.ManaValueButtons;
      LinearLayout ManaValueButtons = ViewBindings.findChildViewById(rootView, id);
      if (ManaValueButtons == null) {
        break missingId;
      }

      id = R.id.loadingManaPieChart;
      ProgressBar loadingManaPieChart = ViewBindings.findChildViewById(rootView, id);
      if (loadingManaPieChart == null) {
        break missingId;
      }

      id = R.id.manaButtonBlack;
      Button manaButtonBlack = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonBlack == null) {
        break missingId;
      }

      id = R.id.manaButtonBlue;
      Button manaButtonBlue = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonBlue == null) {
        break missingId;
      }

      id = R.id.manaButtonColorless;
      Button manaButtonColorless = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonColorless == null) {
        break missingId;
      }

      id = R.id.manaButtonGreen;
      Button manaButtonGreen = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonGreen == null) {
        break missingId;
      }

      id = R.id.manaButtonRed;
      Button manaButtonRed = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonRed == null) {
        break missingId;
      }

      id = R.id.manaButtonWhite;
      Button manaButtonWhite = ViewBindings.findChildViewById(rootView, id);
      if (manaButtonWhite == null) {
        break missingId;
      }

      id = R.id.manaErrorTextView;
      TextView manaErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (manaErrorTextView == null) {
        break missingId;
      }

      id = R.id.manaErrorView;
      LinearLayout manaErrorView = ViewBindings.findChildViewById(rootView, id);
      if (manaErrorView == null) {
        break missingId;
      }

      id = R.id.manaMainView;
      ConstraintLayout manaMainView = ViewBindings.findChildViewById(rootView, id);
      if (manaMainView == null) {
        break missingId;
      }

      id = R.id.manaProductionTextView;
      TextView manaProductionTextView = ViewBindings.findChildViewById(rootView, id);
      if (manaProductionTextView == null) {
        break missingId;
      }

      id = R.id.spinnerMana;
      Spinner spinnerMana = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMana == null) {
        break missingId;
      }

      id = R.id.statisticsManaPieChart;
      PieChart statisticsManaPieChart = ViewBindings.findChildViewById(rootView, id);
      if (statisticsManaPieChart == null) {
        break missingId;
      }

      // The root element of the layout must be a ConstraintLayout or this cast throws
      // ClassCastException after all lookups have succeeded.
      return new StatisticsManaPieChartViewBinding((ConstraintLayout) rootView, ManaValueButtons,
          loadingManaPieChart, manaButtonBlack, manaButtonBlue, manaButtonColorless, manaButtonGreen,
          manaButtonRed, manaButtonWhite, manaErrorTextView, manaErrorView, manaMainView,
          manaProductionTextView, spinnerMana, statisticsManaPieChart);
    }
    // Reached only through a break; the ID is turned into its package:id/entry resource name, such
    // as one ending in id/spinnerMana, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
