/*
 * Gives typed access to the deck_cards_tags layout, whose ConstraintLayout root holds one
 * TagContainer. inflate builds the layout and passes the root to bind. bind throws a
 * NullPointerException when that container is missing.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.TagContainer;

public final class DeckCardsTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TagContainer tagContainerDecks;

  private DeckCardsTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagContainer tagContainerDecks) {
    this.rootView = rootView;
    this.tagContainerDecks = tagContainerDecks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attachment, if
    // requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.deck_cards_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsTagsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tagContainerDecks;
      TagContainer tagContainerDecks = ViewBindings.findChildViewById(rootView, id);
      if (tagContainerDecks == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new DeckCardsTagsBinding((ConstraintLayout) rootView, tagContainerDecks);
    }
    // Reached only when the single lookup fails, so the reported name is always that of
    // tagContainerDecks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
