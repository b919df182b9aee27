/*
 * Gives typed access to the deck_legality_activity layout: a CoordinatorLayout root and five child
 * views. inflate builds the layout, optionally adds it to a parent, and passes the root to bind.
 * bind resolves the five views in order and constructs the binding only if all are found.
 * Otherwise it throws a NullPointerException with the first missing ID's resource name.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckLegalityActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView deckLegalityActivityErrorMessage;

  @NonNull
  public final LinearLayout deckLegalityActivityErrorView;

  @NonNull
  public final RecyclerView deckLegalityActivityList;

  @NonNull
  public final SwipeRefreshLayout deckLegalityActivitySwipe;

  @NonNull
  public final TextView noLegalitiyWarningsTextView;

  private DeckLegalityActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView deckLegalityActivityErrorMessage,
      @NonNull LinearLayout deckLegalityActivityErrorView,
      @NonNull RecyclerView deckLegalityActivityList,
      @NonNull SwipeRefreshLayout deckLegalityActivitySwipe,
      @NonNull TextView noLegalitiyWarningsTextView) {
    this.rootView = rootView;
    this.deckLegalityActivityErrorMessage = deckLegalityActivityErrorMessage;
    this.deckLegalityActivityErrorView = deckLegalityActivityErrorView;
    this.deckLegalityActivityList = deckLegalityActivityList;
    this.deckLegalityActivitySwipe = deckLegalityActivitySwipe;
    this.noLegalitiyWarningsTextView = noLegalitiyWarningsTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout received by bind, typed so no cast is needed.
    return rootView;
  }

  @NonNull
  public static DeckLegalityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckLegalityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept off in the inflater so it returns the layout root itself, which bind
    // casts and searches.
    View root = inflater.inflate(R.layout.deck_legality_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckLegalityActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id tracks the lookup in progress, so a break reports the right view. Example: if the first
    // three views exist but deckLegalityActivitySwipe does not, id ends as
    // R.id.deckLegalityActivitySwipe and noLegalitiyWarningsTextView is never looked up.
    missingId: {
      id = R.id.deckLegalityActivityErrorMessage;
      TextView deckLegalityActivityErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalityActivityErrorMessage == null) {
        break missingId;
      }

      id = R.id.deckLegalityActivityErrorView;
      LinearLayout deckLegalityActivityErrorView = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalityActivityErrorView == null) {
        break missingId;
      }

      id = R.id.deckLegalityActivityList;
      RecyclerView deckLegalityActivityList = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalityActivityList == null) {
        break missingId;
      }

      id = R.id.deckLegalityActivitySwipe;
      SwipeRefreshLayout deckLegalityActivitySwipe = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalityActivitySwipe == null) {
        break missingId;
      }

      id = R.id.noLegalitiyWarningsTextView;
      TextView noLegalitiyWarningsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noLegalitiyWarningsTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast needs the root to be a
      // CoordinatorLayout.
      return new DeckLegalityActivityBinding((CoordinatorLayout) rootView,
          deckLegalityActivityErrorMessage, deckLegalityActivityErrorView,
          deckLegalityActivityList, deckLegalityActivitySwipe, noLegalitiyWarningsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
