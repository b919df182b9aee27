/*
 * Connects the deck_cards_mana_curve layout to code: a ConstraintLayout root holding an
 * MPAndroidChart BarChart and a text view. inflate builds the tree, and bind finds the chart and
 * then the text view by ID. bind returns the binding or throws a NullPointerException with the
 * resource name of the first view that is missing.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.github.mikephil.charting.charts.BarChart;

public final class DeckCardsManaCurveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Chart view from the com.github.mikephil.charting package, found by ID like any other child.
   */
  @NonNull
  public final BarChart manaCurveBarChart;

  @NonNull
  public final TextView manaCurveNoCardsTextView;

  private DeckCardsManaCurveBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart manaCurveBarChart, @NonNull TextView manaCurveNoCardsTextView) {
    this.rootView = rootView;
    this.manaCurveBarChart = manaCurveBarChart;
    this.manaCurveNoCardsTextView = manaCurveNoCardsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsManaCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsManaCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call yields the layout's own root; adding it to parent is left to
    // the next step.
    View root = inflater.inflate(R.layout.deck_cards_mana_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsManaCurveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.manaCurveBarChart;
      BarChart manaCurveBarChart = ViewBindings.findChildViewById(rootView, id);
      if (manaCurveBarChart == null) {
        break missingId;
      }

      id = R.id.manaCurveNoCardsTextView;
      TextView manaCurveNoCardsTextView = ViewBindings.findChildViewById(rootView, id);
      if (manaCurveNoCardsTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind receives a root of another
      // type.
      return new DeckCardsManaCurveBinding((ConstraintLayout) rootView, manaCurveBarChart,
          manaCurveNoCardsTextView);
    }
    // id points at the chart if the chart was absent, and otherwise at the text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
