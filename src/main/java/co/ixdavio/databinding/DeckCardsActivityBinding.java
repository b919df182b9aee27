/*
 * Gives typed access to the views of the deck_cards_activity layout: a CoordinatorLayout root
 * holding an error message, an error container, a RecyclerView and a SwipeRefreshLayout. Callers
 * either inflate the layout, optionally adding it to a parent, or hand an existing root to bind.
 * Both paths end in bind, which checks the four children in a fixed order and fails on the first
 * one that is absent.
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

public final class DeckCardsActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView deckCardsActivityErrorMessage;

  @NonNull
  public final LinearLayout deckCardsActivityErrorView;

  @NonNull
  public final RecyclerView deckCardsActivityList;

  @NonNull
  public final SwipeRefreshLayout deckCardsActivitySwipe;

  private DeckCardsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView deckCardsActivityErrorMessage,
      @NonNull LinearLayout deckCardsActivityErrorView,
      @NonNull RecyclerView deckCardsActivityList,
      @NonNull SwipeRefreshLayout deckCardsActivitySwipe) {
    this.rootView = rootView;
    this.deckCardsActivityErrorMessage = deckCardsActivityErrorMessage;
    this.deckCardsActivityErrorView = deckCardsActivityErrorView;
    this.deckCardsActivityList = deckCardsActivityList;
    this.deckCardsActivitySwipe = deckCardsActivitySwipe;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; attachment happens in the next step instead. That way
    // the returned binding's root is always the inflated view and not the parent.
    View root = inflater.inflate(R.layout.deck_cards_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure branch below reports the right view.
    int id;
    missingId: {
      id = R.id.deckCardsActivityErrorMessage;
      TextView deckCardsActivityErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsActivityErrorMessage == null) {
        break missingId;
      }

      id = R.id.deckCardsActivityErrorView;
      LinearLayout deckCardsActivityErrorView = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsActivityErrorView == null) {
        break missingId;
      }

      id = R.id.deckCardsActivityList;
      RecyclerView deckCardsActivityList = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsActivityList == null) {
        break missingId;
      }

      id = R.id.deckCardsActivitySwipe;
      SwipeRefreshLayout deckCardsActivitySwipe = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsActivitySwipe == null) {
        break missingId;
      }

      return new DeckCardsActivityBinding((CoordinatorLayout) rootView,
          deckCardsActivityErrorMessage, deckCardsActivityErrorView, deckCardsActivityList,
          deckCardsActivitySwipe);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
