/*
 * Binds the statistics_set_completion_options_activity layout, whose root is a CoordinatorLayout,
 * to a holder exposing its one RecyclerView. inflate creates the view tree and delegates to bind,
 * which looks up the list by id and throws a NullPointerException naming the resource if it is
 * absent.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsSetCompletionOptionsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView setCompletionOptionsActivityList;

  private StatisticsSetCompletionOptionsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView setCompletionOptionsActivityList) {
    this.rootView = rootView;
    this.setCompletionOptionsActivityList = setCompletionOptionsActivityList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsSetCompletionOptionsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsSetCompletionOptionsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; with attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.statistics_set_completion_options_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsSetCompletionOptionsActivityBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds its id for the error message.
    int id;
    missingId: {
      id = R.id.setCompletionOptionsActivityList;
      RecyclerView setCompletionOptionsActivityList = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionOptionsActivityList == null) {
        break missingId;
      }

      // The root is cast unchecked to CoordinatorLayout, so any other root type throws
      // ClassCastException here.
      return new StatisticsSetCompletionOptionsActivityBinding((CoordinatorLayout) rootView,
          setCompletionOptionsActivityList);
    }
    // There is only one lookup, so a failure always reports setCompletionOptionsActivityList, for
    // example "co.ixdavio:id/setCompletionOptionsActivityList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
