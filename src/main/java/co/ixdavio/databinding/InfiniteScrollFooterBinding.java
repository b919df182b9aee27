/*
 * Binds the infinite_scroll_footer layout: a RelativeLayout root holding a TextView, an
 * UpgradeView and a ProgressBar. inflate builds the tree and passes its root to bind, which finds
 * endLabel, endSubscriptionView and progressIndicator by id in that order and throws a
 * NullPointerException naming the first absent one. The root is stored both as the private root
 * and as infiniteScrollFooterView.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.UpgradeView;

public final class InfiniteScrollFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final UpgradeView endSubscriptionView;

  /**
   * Same object as getRoot(); bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout infiniteScrollFooterView;

  @NonNull
  public final ProgressBar progressIndicator;

  private InfiniteScrollFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView endLabel, @NonNull UpgradeView endSubscriptionView,
      @NonNull RelativeLayout infiniteScrollFooterView,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.endLabel = endLabel;
    this.endSubscriptionView = endSubscriptionView;
    this.infiniteScrollFooterView = infiniteScrollFooterView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfiniteScrollFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfiniteScrollFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.infinite_scroll_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfiniteScrollFooterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.endLabel;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.endSubscriptionView;
      UpgradeView endSubscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (endSubscriptionView == null) {
        break missingId;
      }

      // Taken after endSubscriptionView is found, so a missing endLabel or endSubscriptionView
      // throws before this cast; a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout infiniteScrollFooterView = (RelativeLayout) rootView;

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new InfiniteScrollFooterBinding((RelativeLayout) rootView, endLabel,
          endSubscriptionView, infiniteScrollFooterView, progressIndicator);
    }
    // For example, with only progressIndicator absent, id holds R.id.progressIndicator and the
    // message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
