/*
 * Gives typed access to the views of the deck_cards_search_activity layout so callers skip
 * repeated ID lookups. inflate builds the layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up nine child views by ID in a fixed order and calls the private
 * constructor only when every lookup succeeds. Otherwise it throws a NullPointerException naming
 * the first missing ID, so a built instance holds non-null references to all nine views.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

/**
 * Holds the root FrameLayout plus nine child views; the private constructor makes bind the only
 * way to build one.
 */
public final class DeckCardsSearchActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addCardsToDeckSearchPrompt;

  @NonNull
  public final TextView cardsToAddItemCount;

  @NonNull
  public final TextView deckCardsSearchActivityErrorMessage;

  @NonNull
  public final LinearLayout deckCardsSearchActivityErrorView;

  @NonNull
  public final RecyclerView deckCardsSearchActivityList;

  @NonNull
  public final SwipeRefreshLayout deckCardsSearchActivitySwipe;

  @NonNull
  public final TextView deckCardsSearchNoResultsTextView;

  @NonNull
  public final TextView deckCardsSearchNotInCollectionTextView;

  @NonNull
  public final ProgressBar loadingDeckCardsSearchActivity;

  private DeckCardsSearchActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addCardsToDeckSearchPrompt, @NonNull TextView cardsToAddItemCount,
      @NonNull TextView deckCardsSearchActivityErrorMessage,
      @NonNull LinearLayout deckCardsSearchActivityErrorView,
      @NonNull RecyclerView deckCardsSearchActivityList,
      @NonNull SwipeRefreshLayout deckCardsSearchActivitySwipe,
      @NonNull TextView deckCardsSearchNoResultsTextView,
      @NonNull TextView deckCardsSearchNotInCollectionTextView,
      @NonNull ProgressBar loadingDeckCardsSearchActivity) {
    this.rootView = rootView;
    this.addCardsToDeckSearchPrompt = addCardsToDeckSearchPrompt;
    this.cardsToAddItemCount = cardsToAddItemCount;
    this.deckCardsSearchActivityErrorMessage = deckCardsSearchActivityErrorMessage;
    this.deckCardsSearchActivityErrorView = deckCardsSearchActivityErrorView;
    this.deckCardsSearchActivityList = deckCardsSearchActivityList;
    this.deckCardsSearchActivitySwipe = deckCardsSearchActivitySwipe;
    this.deckCardsSearchNoResultsTextView = deckCardsSearchNoResultsTextView;
    this.deckCardsSearchNotInCollectionTextView = deckCardsSearchNotInCollectionTextView;
    this.loadingDeckCardsSearchActivity = loadingDeckCardsSearchActivity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that was passed to bind, typed as FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DeckCardsSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not built
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the inflated root
    // rather than the parent, and bind receives the layout's own root.
    View root = inflater.inflate(R.layout.deck_cards_search_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsSearchActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each lookup, so when one returns null, id holds exactly that ID.
    // Example: if addCardsToDeckSearchPrompt is found but cardsToAddItemCount is not, the block
    // exits with id equal to R.id.cardsToAddItemCount and the other seven lookups never run.
    missingId: {
      id = R.id.addCardsToDeckSearchPrompt;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // on no match; a match of another type fails the typed assignment with ClassCastException.
      TextView addCardsToDeckSearchPrompt = ViewBindings.findChildViewById(rootView, id);
      if (addCardsToDeckSearchPrompt == null) {
        break missingId;
      }

      id = R.id.cardsToAddItemCount;
      TextView cardsToAddItemCount = ViewBindings.findChildViewById(rootView, id);
      if (cardsToAddItemCount == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchActivityErrorMessage;
      TextView deckCardsSearchActivityErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchActivityErrorMessage == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchActivityErrorView;
      LinearLayout deckCardsSearchActivityErrorView = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchActivityErrorView == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchActivityList;
      RecyclerView deckCardsSearchActivityList = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchActivityList == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchActivitySwipe;
      SwipeRefreshLayout deckCardsSearchActivitySwipe = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchActivitySwipe == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchNoResultsTextView;
      TextView deckCardsSearchNoResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchNoResultsTextView == null) {
        break missingId;
      }

      id = R.id.deckCardsSearchNotInCollectionTextView;
      TextView deckCardsSearchNotInCollectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsSearchNotInCollectionTextView == null) {
        break missingId;
      }

      id = R.id.loadingDeckCardsSearchActivity;
      ProgressBar loadingDeckCardsSearchActivity = ViewBindings.findChildViewById(rootView, id);
      if (loadingDeckCardsSearchActivity == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's root to be a
      // FrameLayout.
      return new DeckCardsSearchActivityBinding((FrameLayout) rootView, addCardsToDeckSearchPrompt,
          cardsToAddItemCount, deckCardsSearchActivityErrorMessage, deckCardsSearchActivityErrorView,
          deckCardsSearchActivityList, deckCardsSearchActivitySwipe,
          deckCardsSearchNoResultsTextView, deckCardsSearchNotInCollectionTextView,
          loadingDeckCardsSearchActivity);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
