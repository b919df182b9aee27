/*
 * Binds the statistics tag list item layout to typed fields so callers reach its three linear
 * layouts and six text views without repeated lookups. An inflate overload inflates the layout and
 * hands the root to bind. Bind resolves every required child by id, in a fixed order. If any child
 * is absent, it throws a NullPointerException naming the first missing id, so a binding object
 * exists only when all fields are non-null. The instance holds no state beyond these final
 * references and never changes them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

/**
 * Immutable holder: every field is assigned once in the private constructor, and only bind calls
 * that constructor after all lookups succeed.
 */
public final class StatisticsTagsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout liveStatisticsTagDataLayout;

  @NonNull
  public final LinearLayout mainTagLayout;

  @NonNull
  public final LinearLayout staticStatisticsTagDataLayout;

  @NonNull
  public final TextView statisticsOverviewTotalCardsTextView;

  @NonNull
  public final TextView statisticsOverviewTotalValueTextView;

  @NonNull
  public final TextView statisticsTagCountText;

  @NonNull
  public final TextView statisticsTagHashTagTextView;

  @NonNull
  public final TextView statisticsTagValueText;

  @NonNull
  public final TextView tagTextView;

  private StatisticsTagsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout liveStatisticsTagDataLayout, @NonNull LinearLayout mainTagLayout,
      @NonNull LinearLayout staticStatisticsTagDataLayout,
      @NonNull TextView statisticsOverviewTotalCardsTextView,
      @NonNull TextView statisticsOverviewTotalValueTextView,
      @NonNull TextView statisticsTagCountText, @NonNull TextView statisticsTagHashTagTextView,
      @NonNull TextView statisticsTagValueText, @NonNull TextView tagTextView) {
    this.rootView = rootView;
    this.liveStatisticsTagDataLayout = liveStatisticsTagDataLayout;
    this.mainTagLayout = mainTagLayout;
    this.staticStatisticsTagDataLayout = staticStatisticsTagDataLayout;
    this.statisticsOverviewTotalCardsTextView = statisticsOverviewTotalCardsTextView;
    this.statisticsOverviewTotalValueTextView = statisticsOverviewTotalValueTextView;
    this.statisticsTagCountText = statisticsTagCountText;
    this.statisticsTagHashTagTextView = statisticsTagHashTagTextView;
    this.statisticsTagValueText = statisticsTagValueText;
    this.tagTextView = tagTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's own root layout_ attributes are not turned into LayoutParams, so
   * the returned root has none until something adds it to a container.
   */
  @NonNull
  public static StatisticsTagsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTagsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build LayoutParams from the
    // parent's type without adding the view yet, so attaching stays under this method's control.
    View root = inflater.inflate(R.layout.statistics_tags_list_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView's descendants for one id; a null result aborts with the id still
   * held in the shared variable.
   */
  @NonNull
  public static StatisticsTagsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error path, with id left at the first lookup that failed.
    missingId: {
      id = R.id.liveStatisticsTagDataLayout;
      LinearLayout liveStatisticsTagDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStatisticsTagDataLayout == null) {
        break missingId;
      }

      id = R.id.mainTagLayout;
      LinearLayout mainTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTagLayout == null) {
        break missingId;
      }

      id = R.id.staticStatisticsTagDataLayout;
      LinearLayout staticStatisticsTagDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (staticStatisticsTagDataLayout == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTotalCardsTextView;
      TextView statisticsOverviewTotalCardsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsOverviewTotalCardsTextView == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTotalValueTextView;
      TextView statisticsOverviewTotalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsOverviewTotalValueTextView == null) {
        break missingId;
      }

      id = R.id.statisticsTagCountText;
      TextView statisticsTagCountText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTagCountText == null) {
        break missingId;
      }

      id = R.id.statisticsTagHashTagTextView;
      TextView statisticsTagHashTagTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTagHashTagTextView == null) {
        break missingId;
      }

      id = R.id.statisticsTagValueText;
      TextView statisticsTagValueText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTagValueText == null) {
        break missingId;
      }

      id = R.id.tagTextView;
      TextView tagTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagTextView == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; any other root type fails here with a
      // ClassCastException even though every child was found.
      return new StatisticsTagsListItemBinding((ConstraintLayout) rootView,
          liveStatisticsTagDataLayout, mainTagLayout, staticStatisticsTagDataLayout,
          statisticsOverviewTotalCardsTextView, statisticsOverviewTotalValueTextView,
          statisticsTagCountText, statisticsTagHashTagTextView, statisticsTagValueText,
          tagTextView);
    }
    // Example: if mainTagLayout is absent, id holds R.id.mainTagLayout and the message reads
    // "Missing required view with ID: " followed by its resource name in package:type/entry form.
    // Later ids are not checked, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
