/*
 * Wraps the deck_cards_filter_options layout, whose only required child is a RecyclerView, in a
 * binding object. inflate creates the tree and delegates to bind. bind returns the binding when
 * that list is found under the root and throws a NullPointerException naming it otherwise.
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

public final class DeckCardsFilterOptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView deckCardsOptionList;

  private DeckCardsFilterOptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView deckCardsOptionList) {
    this.rootView = rootView;
    this.deckCardsOptionList = deckCardsOptionList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsFilterOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsFilterOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the returned view is the layout's own root rather than
    // the parent; attaching is left to the check below.
    View root = inflater.inflate(R.layout.deck_cards_filter_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsFilterOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure message names deckCardsOptionList.
      id = R.id.deckCardsOptionList;
      RecyclerView deckCardsOptionList = ViewBindings.findChildViewById(rootView, id);
      if (deckCardsOptionList == null) {
        break missingId;
      }

      // Requires the root to be a CoordinatorLayout; any other root type raises ClassCastException
      // here.
      return new DeckCardsFilterOptionsBinding((CoordinatorLayout) rootView, deckCardsOptionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
