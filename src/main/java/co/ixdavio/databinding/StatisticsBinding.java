/*
 * Wraps the statistics layout: a ConstraintLayout root with one RecyclerView. inflate builds the
 * view, attaches it if asked, and passes it to bind. Because there is only one required child,
 * bind checks it directly instead of using a labeled block.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView statisticsRecyclerView;

  private StatisticsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView statisticsRecyclerView) {
    this.rootView = rootView;
    this.statisticsRecyclerView = statisticsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Without a parent, the list screen is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated detached, and attachToParent decides whether addView runs; a true flag
    // needs a non-null parent.
    final View root = inflater.inflate(R.layout.statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsBinding bind(@NonNull final View rootView) {
    // A view of another type under this id throws ClassCastException here, because the generic
    // lookup casts on assignment.
    final RecyclerView statisticsRecyclerView = ViewBindings.findChildViewById(rootView, R.id.statisticsRecyclerView);
    if (statisticsRecyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.statisticsRecyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the child check, so a missing RecyclerView is reported before a
    // wrong root type would be.
    return new StatisticsBinding((ConstraintLayout) rootView, statisticsRecyclerView);
  }
}
