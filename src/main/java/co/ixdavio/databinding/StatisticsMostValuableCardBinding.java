/*
 * Holds typed references to the most valuable card statistics layout, whose root is a
 * RelativeLayout. The layout holds a CardStack view, the card name and value texts, a total value
 * text, a placeholder image and a text for the no-card state. It also has a value row, a progress
 * bar, a main panel and an error panel with its message. inflate inflates
 * R.layout.statistics_most_valuable_card and passes the root to bind, or bind is called directly
 * on such a view. bind resolves all eleven children before the private constructor runs, so an
 * instance exists only when the layout provides every one of them.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.CardStack;

public final class StatisticsMostValuableCardBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks this view up as R.id.cardNameMostValuabel with exactly this spelling, so the layout
   * ID must match it.
   */
  @NonNull
  public final TextView cardNameMostValuabel;

  /**
   * The lookup in bind assigns straight to CardStack, so the element with this ID must be a
   * CardStack or the assignment throws ClassCastException.
   */
  @NonNull
  public final CardStack cardStackStatistics;

  @NonNull
  public final ProgressBar loadingMostValuableCard;

  @NonNull
  public final TextView mostValuableCardErrorTextView;

  @NonNull
  public final LinearLayout mostValuableCardErrorView;

  @NonNull
  public final LinearLayout mostValuableCardMainView;

  @NonNull
  public final LinearLayout mostValuableCardValueLayout;

  @NonNull
  public final ImageView mostValuablePlaceHolderImage2;

  @NonNull
  public final TextView noMostValuableTextView;

  @NonNull
  public final TextView statisticsCardValueTextMostValuable;

  @NonNull
  public final TextView statisticsOverviewTotalValueTextView;

  private StatisticsMostValuableCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardNameMostValuabel, @NonNull CardStack cardStackStatistics,
      @NonNull ProgressBar loadingMostValuableCard, @NonNull TextView mostValuableCardErrorTextView,
      @NonNull LinearLayout mostValuableCardErrorView,
      @NonNull LinearLayout mostValuableCardMainView,
      @NonNull LinearLayout mostValuableCardValueLayout,
      @NonNull ImageView mostValuablePlaceHolderImage2, @NonNull TextView noMostValuableTextView,
      @NonNull TextView statisticsCardValueTextMostValuable,
      @NonNull TextView statisticsOverviewTotalValueTextView) {
    this.rootView = rootView;
    this.cardNameMostValuabel = cardNameMostValuabel;
    this.cardStackStatistics = cardStackStatistics;
    this.loadingMostValuableCard = loadingMostValuableCard;
    this.mostValuableCardErrorTextView = mostValuableCardErrorTextView;
    this.mostValuableCardErrorView = mostValuableCardErrorView;
    this.mostValuableCardMainView = mostValuableCardMainView;
    this.mostValuableCardValueLayout = mostValuableCardValueLayout;
    this.mostValuablePlaceHolderImage2 = mostValuablePlaceHolderImage2;
    this.noMostValuableTextView = noMostValuableTextView;
    this.statisticsCardValueTextMostValuable = statisticsCardValueTextMostValuable;
    this.statisticsOverviewTotalValueTextView = statisticsOverviewTotalValueTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsMostValuableCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsMostValuableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends layout parameters during inflation without attaching. addView
    // attaches only when attachToParent is true, and a null parent in that case fails at the call.
    View root = inflater.inflate(R.layout.statistics_most_valuable_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsMostValuableCardBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so a failed lookup that breaks out still knows which
    // resource was missing.
    int id;
    missingId: {
      // Checks run in constructor order, and only the first absent view is reported even if later
      // ones are also missing.
      id = R.id.cardNameMostValuabel;
      TextView cardNameMostValuabel = ViewBindings.findChildViewById(rootView, id);
      if (cardNameMostValuabel == null) {
        break missingId;
      }

      id = R.id.cardStackStatistics;
      CardStack cardStackStatistics = ViewBindings.findChildViewById(rootView, id);
      if (cardStackStatistics == null) {
        break missingId;
      }

      id = R.id.loadingMostValuableCard;
      ProgressBar loadingMostValuableCard = ViewBindings.findChildViewById(rootView, id);
      if (loadingMostValuableCard == null) {
        break missingId;
      }

      id = R.id.mostValuableCardErrorTextView;
      TextView mostValuableCardErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (mostValuableCardErrorTextView == null) {
        break missingId;
      }

      id = R.id.mostValuableCardErrorView;
      LinearLayout mostValuableCardErrorView = ViewBindings.findChildViewById(rootView, id);
      if (mostValuableCardErrorView == null) {
        break missingId;
      }

      id = R.id.mostValuableCardMainView;
      LinearLayout mostValuableCardMainView = ViewBindings.findChildViewById(rootView, id);
      if (mostValuableCardMainView == null) {
        break missingId;
      }

      id = R.id.mostValuableCardValueLayout;
      LinearLayout mostValuableCardValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (mostValuableCardValueLayout == null) {
        break missingId;
      }

      id = R.id.mostValuablePlaceHolderImage2;
      ImageView mostValuablePlaceHolderImage2 = ViewBindings.findChildViewById(rootView, id);
      if (mostValuablePlaceHolderImage2 == null) {
        break missingId;
      }

      id = R.id.noMostValuableTextView;
      TextView noMostValuableTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMostValuableTextView == null) {
        break missingId;
      }

      id = R.id.statisticsCardValueTextMostValuable;
      TextView statisticsCardValueTextMostValuable = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCardValueTextMostValuable == null) {
        break missingId;
      }

      id = R.id.statisticsOverviewTotalValueTextView;
      TextView statisticsOverviewTotalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsOverviewTotalValueTextView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a RelativeLayout; otherwise this cast throws
      // ClassCastException.
      return new StatisticsMostValuableCardBinding((RelativeLayout) rootView, cardNameMostValuabel,
          cardStackStatistics, loadingMostValuableCard, mostValuableCardErrorTextView,
          mostValuableCardErrorView, mostValuableCardMainView, mostValuableCardValueLayout,
          mostValuablePlaceHolderImage2, noMostValuableTextView,
          statisticsCardValueTextMostValuable, statisticsOverviewTotalValueTextView);
    }
    // Converts the stored numeric ID into a resource name such as one ending in
    // id/cardStackStatistics, so the exception names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
