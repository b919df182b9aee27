/*
 * Wraps the statistics_and_decks_header layout, whose root is a FrameLayout.
 * clickableStatisticsHeaderView is not looked up like the other children: bind casts the root
 * itself to it, so that field and getRoot return the same object. The other five children are
 * found by id in a fixed order, and bind either returns a binding with every field set or throws.
 * inflate always goes through bind, so callers never receive a partly filled binding.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsAndDecksHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clickableStatisticsHeaderView;

  @NonNull
  public final ImageButton refreshStatisticsHeader;

  @NonNull
  public final ImageButton rightChevronStatisticsHeader;

  @NonNull
  public final ConstraintLayout statisticsHeaderviewMain;

  @NonNull
  public final TextView statsiticsHeaderText;

  @NonNull
  public final View view;

  private StatisticsAndDecksHeaderBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout clickableStatisticsHeaderView,
      @NonNull final ImageButton refreshStatisticsHeader,
      @NonNull final ImageButton rightChevronStatisticsHeader,
      @NonNull final ConstraintLayout statisticsHeaderviewMain,
      @NonNull final TextView statsiticsHeaderText, @NonNull final View view) {
    this.rootView = rootView;
    this.clickableStatisticsHeaderView = clickableStatisticsHeaderView;
    this.refreshStatisticsHeader = refreshStatisticsHeader;
    this.rightChevronStatisticsHeader = rightChevronStatisticsHeader;
    this.statisticsHeaderviewMain = statisticsHeaderviewMain;
    this.statsiticsHeaderText = statsiticsHeaderText;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsAndDecksHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the header is inflated unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsAndDecksHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the flag below.
    final View root = inflater.inflate(R.layout.statistics_and_decks_header, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsAndDecksHeaderBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs first and throws ClassCastException for a root that is not a FrameLayout.
      // id is not set yet, but every break comes after an assignment, so the compiler's
      // definite-assignment check would reject a break added before the first lookup.
      final FrameLayout clickableStatisticsHeaderView = (FrameLayout) rootView;

      id = R.id.refreshStatisticsHeader;
      final ImageButton refreshStatisticsHeader = ViewBindings.findChildViewById(rootView, R.id.refreshStatisticsHeader);
      if (refreshStatisticsHeader == null) {
        break missingId;
      }

      id = R.id.rightChevronStatisticsHeader;
      final ImageButton rightChevronStatisticsHeader = ViewBindings.findChildViewById(rootView, R.id.rightChevronStatisticsHeader);
      if (rightChevronStatisticsHeader == null) {
        break missingId;
      }

      // statisticsHeaderviewMain is a descendant found by id and is a different object from the
      // FrameLayout root.
      id = R.id.statisticsHeaderviewMain;
      final ConstraintLayout statisticsHeaderviewMain = ViewBindings.findChildViewById(rootView, R.id.statisticsHeaderviewMain);
      if (statisticsHeaderviewMain == null) {
        break missingId;
      }

      id = R.id.statsiticsHeaderText;
      final TextView statsiticsHeaderText = ViewBindings.findChildViewById(rootView, R.id.statsiticsHeaderText);
      if (statsiticsHeaderText == null) {
        break missingId;
      }

      // The field named view accepts any View subclass, so this step can fail only when the id is
      // missing, never because of the view's type.
      id = R.id.view;
      final View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        break missingId;
      }

      // The root is cast a second time here and is the same object already passed as
      // clickableStatisticsHeaderView.
      return new StatisticsAndDecksHeaderBinding((FrameLayout) rootView, clickableStatisticsHeaderView,
          refreshStatisticsHeader, rightChevronStatisticsHeader, statisticsHeaderviewMain,
          statsiticsHeaderText, view);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
