/*
 * Binds the statistics_tags layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up six children by id in a fixed order and returns them, with the root
 * ConstraintLayout, in a holder whose fields are final. A missing child stops the lookup at that
 * point and throws a NullPointerException naming the resource; getRoot returns the root for the
 * caller to place.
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

public final class StatisticsTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingTagsTile;

  @NonNull
  public final TextView noTagsTextView;

  @NonNull
  public final TextView tagsErrorTextView;

  @NonNull
  public final LinearLayout tagsErrorView;

  /**
   * A ConstraintLayout found among the root's children, so it is a different object from the root
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout tagsMainView;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  private StatisticsTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingTagsTile, @NonNull TextView noTagsTextView,
      @NonNull TextView tagsErrorTextView, @NonNull LinearLayout tagsErrorView,
      @NonNull ConstraintLayout tagsMainView, @NonNull RecyclerView tagsRecyclerView) {
    this.rootView = rootView;
    this.loadingTagsTile = loadingTagsTile;
    this.noTagsTextView = noTagsTextView;
    this.tagsErrorTextView = tagsErrorTextView;
    this.tagsErrorView = tagsErrorView;
    this.tagsMainView = tagsMainView;
    this.tagsRecyclerView = tagsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.statistics_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsTagsBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds its id for the error message.
    int id;
    // Only the first failing lookup is reported; if loadingTagsTile and tagsRecyclerView are both
    // absent, the message names loadingTagsTile.
    missingId: {
      id = R.id.loadingTagsTile;
      ProgressBar loadingTagsTile = ViewBindings.findChildViewById(rootView, id);
      if (loadingTagsTile == null) {
        break missingId;
      }

      id = R.id.noTagsTextView;
      TextView noTagsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTagsTextView == null) {
        break missingId;
      }

      id = R.id.tagsErrorTextView;
      TextView tagsErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagsErrorTextView == null) {
        break missingId;
      }

      id = R.id.tagsErrorView;
      LinearLayout tagsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (tagsErrorView == null) {
        break missingId;
      }

      id = R.id.tagsMainView;
      ConstraintLayout tagsMainView = ViewBindings.findChildViewById(rootView, id);
      if (tagsMainView == null) {
        break missingId;
      }

      id = R.id.tagsRecyclerView;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new StatisticsTagsBinding((ConstraintLayout) rootView, loadingTagsTile, noTagsTextView,
          tagsErrorTextView, tagsErrorView, tagsMainView, tagsRecyclerView);
    }
    // For example, a missing tagsErrorView gives "Missing required view with ID:
    // co.ixdavio:id/tagsErrorView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
