/*
 * Binds the statistics_set_completion_list_item layout to typed fields. inflate builds the tree
 * and passes its root to bind. bind resolves seven children by id in a fixed order and returns
 * them with the root in a holder whose fields are final. The first child that cannot be found
 * aborts the lookup with a NullPointerException naming its resource.
 * statisticsSetCompletionListItem is not looked up; it is the root itself, so that field and
 * getRoot return the same ConstraintLayout.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsSetCompletionListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar backgroundBarStatisticsSetCompletion;

  @NonNull
  public final TextView labelSetType;

  @NonNull
  public final TextView labelTextStatisticsSetCompletion;

  @NonNull
  public final FrameLayout leftViewHolderStatisticsSetCompletion;

  @NonNull
  public final FrameLayout leftViewStatisticsSetCompletion;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout statisticsSetCompletionListItem;

  @NonNull
  public final TextView totalCollectedStatisticsSetCompletion;

  @NonNull
  public final TextView totalPercentageSetCompletion;

  private StatisticsSetCompletionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar backgroundBarStatisticsSetCompletion, @NonNull TextView labelSetType,
      @NonNull TextView labelTextStatisticsSetCompletion,
      @NonNull FrameLayout leftViewHolderStatisticsSetCompletion,
      @NonNull FrameLayout leftViewStatisticsSetCompletion,
      @NonNull ConstraintLayout statisticsSetCompletionListItem,
      @NonNull TextView totalCollectedStatisticsSetCompletion,
      @NonNull TextView totalPercentageSetCompletion) {
    this.rootView = rootView;
    this.backgroundBarStatisticsSetCompletion = backgroundBarStatisticsSetCompletion;
    this.labelSetType = labelSetType;
    this.labelTextStatisticsSetCompletion = labelTextStatisticsSetCompletion;
    this.leftViewHolderStatisticsSetCompletion = leftViewHolderStatisticsSetCompletion;
    this.leftViewStatisticsSetCompletion = leftViewStatisticsSetCompletion;
    this.statisticsSetCompletionListItem = statisticsSetCompletionListItem;
    this.totalCollectedStatisticsSetCompletion = totalCollectedStatisticsSetCompletion;
    this.totalPercentageSetCompletion = totalPercentageSetCompletion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsSetCompletionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached with no layout params from a container; the three-argument
    // form with a parent supplies those params without attaching unless asked.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsSetCompletionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root instead of parent; with attachToParent true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.statistics_set_completion_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsSetCompletionListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds its id for the error message.
    int id;
    // Only the first failing lookup is reported; if labelSetType and totalPercentageSetCompletion
    // are both absent, the message names labelSetType and the later lookups never run.
    missingId: {
      id = R.id.backgroundBarStatisticsSetCompletion;
      ProgressBar backgroundBarStatisticsSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBarStatisticsSetCompletion == null) {
        break missingId;
      }

      id = R.id.labelSetType;
      TextView labelSetType = ViewBindings.findChildViewById(rootView, id);
      if (labelSetType == null) {
        break missingId;
      }

      id = R.id.labelTextStatisticsSetCompletion;
      TextView labelTextStatisticsSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (labelTextStatisticsSetCompletion == null) {
        break missingId;
      }

      id = R.id.leftViewHolderStatisticsSetCompletion;
      FrameLayout leftViewHolderStatisticsSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (leftViewHolderStatisticsSetCompletion == null) {
        break missingId;
      }

      id = R.id.leftViewStatisticsSetCompletion;
      FrameLayout leftViewStatisticsSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (leftViewStatisticsSetCompletion == null) {
        break missingId;
      }

      // No lookup and no null check here, so this entry can never be the one reported missing; the
      // cast, like the one in the return, throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout statisticsSetCompletionListItem = (ConstraintLayout) rootView;

      id = R.id.totalCollectedStatisticsSetCompletion;
      TextView totalCollectedStatisticsSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedStatisticsSetCompletion == null) {
        break missingId;
      }

      id = R.id.totalPercentageSetCompletion;
      TextView totalPercentageSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (totalPercentageSetCompletion == null) {
        break missingId;
      }

      // The root reaches the constructor twice: once as rootView and once as
      // statisticsSetCompletionListItem.
      return new StatisticsSetCompletionListItemBinding((ConstraintLayout) rootView,
          backgroundBarStatisticsSetCompletion, labelSetType, labelTextStatisticsSetCompletion,
          leftViewHolderStatisticsSetCompletion, leftViewStatisticsSetCompletion,
          statisticsSetCompletionListItem, totalCollectedStatisticsSetCompletion,
          totalPercentageSetCompletion);
    }
    // The message carries the full resource name, for example "co.ixdavio:id/labelSetType".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
