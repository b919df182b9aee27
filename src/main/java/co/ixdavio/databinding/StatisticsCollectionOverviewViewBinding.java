/*
 * Wraps the statistics_collection_overview_view layout: a ConstraintLayout root with sixteen
 * required children, namely a ProgressBar, two LinearLayout containers and thirteen TextViews.
 * Both inflate overloads end in bind, which fetches the children one by one in field order. bind
 * either returns a binding with every field set or throws a NullPointerException naming the first
 * missing id. The constructor performs no checks and is private, so bind is the only way to create
 * an instance.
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

/**
 * Every field is final and assigned once, so a binding stays tied to the views it was built from;
 * a fresh inflation needs a fresh binding.
 */
public final class StatisticsCollectionOverviewViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields follow the order in which bind checks them. A view added to the layout needs its
   * own field, its own lookup in bind and a matching constructor parameter in the same position.
   */
  @NonNull
  public final TextView collectionOverviewErrorTextView;

  @NonNull
  public final LinearLayout collectionOverviewErrorView;

  @NonNull
  public final LinearLayout collectionOverviewMainView;

  @NonNull
  public final ProgressBar loadingCollectionOverview;

  @NonNull
  public final TextView statisticsBlankText;

  @NonNull
  public final TextView statisticsCardCountText;

  @NonNull
  public final TextView statisticsCardValueText;

  @NonNull
  public final TextView statisticsDeckValueText;

  @NonNull
  public final TextView statisticsDecksText;

  @NonNull
  public final TextView statisticsOverviewBlankTextView;

  @NonNull
  public final TextView statisticsOverviewDecksTextView;

  @NonNull
  public final TextView statisticsOverviewDecksValueTextView;

  @NonNull
  public final TextView statisticsOverviewTagCountText;

  @NonNull
  public final TextView statisticsOverviewTagCountTextView;

  @NonNull
  public final TextView statisticsOverviewTotalCardsTextView;

  @NonNull
  public final TextView statisticsOverviewTotalValueTextView;

  /**
   * The parameters are positional and mostly of the same type, so the compiler will not catch two
   * swapped TextView arguments; the call in bind must keep this exact order.
   */
  private StatisticsCollectionOverviewViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView collectionOverviewErrorTextView,
      @NonNull final LinearLayout collectionOverviewErrorView,
      @NonNull final LinearLayout collectionOverviewMainView,
      @NonNull final ProgressBar loadingCollectionOverview,
      @NonNull final TextView statisticsBlankText,
      @NonNull final TextView statisticsCardCountText,
      @NonNull final TextView statisticsCardValueText,
      @NonNull final TextView statisticsDeckValueText,
      @NonNull final TextView statisticsDecksText,
      @NonNull final TextView statisticsOverviewBlankTextView,
      @NonNull final TextView statisticsOverviewDecksTextView,
      @NonNull final TextView statisticsOverviewDecksValueTextView,
      @NonNull final TextView statisticsOverviewTagCountText,
      @NonNull final TextView statisticsOverviewTagCountTextView,
      @NonNull final TextView statisticsOverviewTotalCardsTextView,
      @NonNull final TextView statisticsOverviewTotalValueTextView) {
    this.rootView = rootView;
    this.collectionOverviewErrorTextView = collectionOverviewErrorTextView;
    this.collectionOverviewErrorView = collectionOverviewErrorView;
    this.collectionOverviewMainView = collectionOverviewMainView;
    this.loadingCollectionOverview = loadingCollectionOverview;
    this.statisticsBlankText = statisticsBlankText;
    this.statisticsCardCountText = statisticsCardCountText;
    this.statisticsCardValueText = statisticsCardValueText;
    this.statisticsDeckValueText = statisticsDeckValueText;
    this.statisticsDecksText = statisticsDecksText;
    this.statisticsOverviewBlankTextView = statisticsOverviewBlankTextView;
    this.statisticsOverviewDecksTextView = statisticsOverviewDecksTextView;
    this.statisticsOverviewDecksValueTextView = statisticsOverviewDecksValueTextView;
    this.statisticsOverviewTagCountText = statisticsOverviewTagCountText;
    this.statisticsOverviewTagCountTextView = statisticsOverviewTagCountTextView;
    this.statisticsOverviewTotalCardsTextView = statisticsOverviewTotalCardsTextView;
    this.statisticsOverviewTotalValueTextView = statisticsOverviewTotalValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsCollectionOverviewViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // The one-argument form is inflate with a null parent and no attaching, so the returned root
    // has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsCollectionOverviewViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, happens through the explicit
    // addView below.
    final View root = inflater.inflate(R.layout.statistics_collection_overview_view, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and a null parent then throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsCollectionOverviewViewBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The block label lets any failed lookup jump past the return to the shared error code after
    // the block, so only a full pass reaches the constructor.
    missingId: {
      // Because lookups run in field order, the first view in that order is the one named when
      // several are missing. For example, with both statisticsBlankText and statisticsDecksText
      // absent, the message cites statisticsBlankText.
      id = R.id.collectionOverviewErrorTextView;
      final TextView collectionOverviewErrorTextView = ViewBindings.findChildViewById(rootView, R.id.collectionOverviewErrorTextView);
      if (collectionOverviewErrorTextView == null) {
        break missingId;
      }

      id = R.id.collectionOverviewErrorView;
      final LinearLayout collectionOverviewErrorView = ViewBindings.findChildViewById(rootView, R.id.collectionOverviewErrorView);
      if (collectionOverviewErrorView == null) {
        break missingId;
      }

      id = R.id.collectionOverviewMainView;
      final LinearLayout collectionOverviewMainView = ViewBindings.findChildViewById(rootView, R.id.collectionOverviewMainView);
      if (collectionOverviewMainView == null) {
        break missingId;
      }

      id = R.id.loadingCollectionOverview;
      // Like the other lookups, this gives null for an absent id but throws ClassCastException if
      // that id belongs to a view that is not a ProgressBar.
      final ProgressBar loadingCollectionOverview = ViewBindings.findChildViewById(rootView, R.id.loadingCollectionOverview);
      if (loadingCollectionOverview == null) {
        break missingId;
      }

      id = R.id.statisticsBlankText;
      final TextView statisticsBlankText = ViewBindings.findChildViewById(rootView, R.id.statisticsBlankText);
      if (statisticsBlankText == null) {
        break missingId;
      }

      id = R.id.statisticsCardCountText;
      final TextView statisticsCardCountText = ViewBindings.findChildViewById(rootView, R.id.statisticsCardCountText);
      if (statisticsCardCountText == null) {
        break missingId;
      }

      id = R.id.statisticsCardValueText;
      final TextView statisticsCardValueText = ViewBindings.findChildViewById(rootView, R.id.statisticsCardValueText);
      if (statisticsCardValueText == null) {
        break missingId;
      }

      id = R.id.statisticsDeckValueText;
      final TextView statisticsDeckValueText = ViewBindings.findChildViewById(rootView, R.id.statisticsDeckValueText);
      if (statisticsDeckValueText == null) {
        break missingId;
      }

      id = R.id.statisticsDecksText;
      final TextView statisticsDecksText = ViewBindings.findChildViewById(rootView, R.id.statisticsDecksText);
      if (statisticsDecksText == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewBlankTextView;
      final TextView statisticsOverviewBlankTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewBlankTextView);
      if (statisticsOverviewBlankTextView == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewDecksTextView;
      final TextView statisticsOverviewDecksTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewDecksTextView);
      if (statisticsOverviewDecksTextView == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewDecksValueTextView;
      final TextView statisticsOverviewDecksValueTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewDecksValueTextView);
      if (statisticsOverviewDecksValueTextView == null) {
        break missingId;
      }

      // statisticsOverviewTagCountText and statisticsOverviewTagCountTextView are separate ids
      // that differ only by their suffix. Both are TextViews, so each field must keep its own id,
      // because swapping them would still bind without any error.
      id = R.id.statisticsOverviewTagCountText;
      final TextView statisticsOverviewTagCountText = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewTagCountText);
      if (statisticsOverviewTagCountText == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTagCountTextView;
      final TextView statisticsOverviewTagCountTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewTagCountTextView);
      if (statisticsOverviewTagCountTextView == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTotalCardsTextView;
      final TextView statisticsOverviewTotalCardsTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewTotalCardsTextView);
      if (statisticsOverviewTotalCardsTextView == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTotalValueTextView;
      final TextView statisticsOverviewTotalValueTextView = ViewBindings.findChildViewById(rootView, R.id.statisticsOverviewTotalValueTextView);
      if (statisticsOverviewTotalValueTextView == null) {
        break missingId;
      }

      // The root cast comes after all sixteen lookups, so a wrong root type is reported only once
      // every child exists.
      return new StatisticsCollectionOverviewViewBinding((ConstraintLayout) rootView,
          collectionOverviewErrorTextView, collectionOverviewErrorView,
          collectionOverviewMainView, loadingCollectionOverview, statisticsBlankText,
          statisticsCardCountText, statisticsCardValueText, statisticsDeckValueText,
          statisticsDecksText, statisticsOverviewBlankTextView, statisticsOverviewDecksTextView,
          statisticsOverviewDecksValueTextView, statisticsOverviewTagCountText,
          statisticsOverviewTagCountTextView, statisticsOverviewTotalCardsTextView,
          statisticsOverviewTotalValueTextView);
    }
    // The name comes in package:type/entry form, for example
    // "co.ixdavio:id/statisticsBlankText". id always holds the lookup that failed, because it
    // is set just before each break.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
