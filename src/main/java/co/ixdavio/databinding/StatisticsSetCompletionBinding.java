/*
 * Binds the views of the statistics_set_completion layout to typed fields. inflate builds the view
 * tree and passes its root to bind. bind looks up six children by resource id and wraps them, with
 * the root, in one holder whose fields are final and set only by the private constructor. If any
 * required child is absent, bind stops at the first missing id and throws a NullPointerException
 * that names it. getRoot returns the root ConstraintLayout so the caller can place it in a screen
 * or container.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class StatisticsSetCompletionBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingSetCompletionTile;

  @NonNull
  public final TextView noSetsFoundTexView;

  @NonNull
  public final TextView setCompletionErrorTextView;

  @NonNull
  public final LinearLayout setCompletionErrorView;

  @NonNull
  public final ConstraintLayout setCompletionMainView;

  @NonNull
  public final RecyclerView setCompletionRecyclerView;

  private StatisticsSetCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingSetCompletionTile, @NonNull TextView noSetsFoundTexView,
      @NonNull TextView setCompletionErrorTextView, @NonNull LinearLayout setCompletionErrorView,
      @NonNull ConstraintLayout setCompletionMainView,
      @NonNull RecyclerView setCompletionRecyclerView) {
    this.rootView = rootView;
    this.loadingSetCompletionTile = loadingSetCompletionTile;
    this.noSetsFoundTexView = noSetsFoundTexView;
    this.setCompletionErrorTextView = setCompletionErrorTextView;
    this.setCompletionErrorView = setCompletionErrorView;
    this.setCompletionMainView = setCompletionMainView;
    this.setCompletionRecyclerView = setCompletionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsSetCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsSetCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies layout params; attaching is done by hand below. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.statistics_set_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsSetCompletionBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds its id for the error message.
    int id;
    // Lookups run in this fixed order and the first one that fails decides the message; if both
    // loadingSetCompletionTile and setCompletionRecyclerView are absent, only
    // loadingSetCompletionTile is reported.
    missingId: {
      id = R.id.loadingSetCompletionTile;
      ProgressBar loadingSetCompletionTile = ViewBindings.findChildViewById(rootView, id);
      if (loadingSetCompletionTile == null) {
        break missingId;
      }

      id = R.id.noSetsFoundTexView;
      TextView noSetsFoundTexView = ViewBindings.findChildViewById(rootView, id);
      if (noSetsFoundTexView == null) {
        break missingId;
      }

      id = R.id.setCompletionErrorTextView;
      TextView setCompletionErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionErrorTextView == null) {
        break missingId;
      }

      id = R.id.setCompletionErrorView;
      LinearLayout setCompletionErrorView = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionErrorView == null) {
        break missingId;
      }

      id = R.id.setCompletionMainView;
      ConstraintLayout setCompletionMainView = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionMainView == null) {
        break missingId;
      }

      id = R.id.setCompletionRecyclerView;
      RecyclerView setCompletionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (setCompletionRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after all six children were found.
      return new StatisticsSetCompletionBinding((ConstraintLayout) rootView,
          loadingSetCompletionTile, noSetsFoundTexView, setCompletionErrorTextView,
          setCompletionErrorView, setCompletionMainView, setCompletionRecyclerView);
    }
    // For example, a missing recycler view gives "Missing required view with ID:
    // co.ixdavio:id/setCompletionRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
