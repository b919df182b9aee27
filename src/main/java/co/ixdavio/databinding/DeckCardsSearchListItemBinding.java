/*
 * Gives typed access to the twelve named views of the deck_cards_search_list_item layout, whose
 * root is a RelativeLayout. inflate builds the layout, optionally adds it to a parent, and hands
 * the root to bind. bind resolves the views one at a time in a fixed order and builds the binding
 * only when all twelve are present. It throws a NullPointerException naming the first absent ID,
 * so every public field of a built instance is non-null.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.CardStack;

/**
 * Only bind creates instances, since the constructor is private; the fields are final and set
 * once.
 */
public final class DeckCardsSearchListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardSearchAddCardCount;

  @NonNull
  public final CardStack cardSearchCardImage;

  @NonNull
  public final TextView cardSearchCardName;

  @NonNull
  public final TextView cardSearchCollectorNumber;

  @NonNull
  public final ImageButton cardSearchMinusButton;

  @NonNull
  public final TextView cardSearchNumberOfCardsTextview;

  @NonNull
  public final ImageButton cardSearchPlusButton;

  @NonNull
  public final LinearLayout cardSearchSetInfoTextViews;

  @NonNull
  public final TextView cardSearchSetName;

  @NonNull
  public final TextView cardSearchType;

  @NonNull
  public final FrameLayout leftViewDecksCardSearch;

  @NonNull
  public final FrameLayout leftViewHolderDecksCardSearch;

  /**
   * Stores references without checking them; bind has already rejected any null before calling
   * this.
   */
  private DeckCardsSearchListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardSearchAddCardCount, @NonNull CardStack cardSearchCardImage,
      @NonNull TextView cardSearchCardName, @NonNull TextView cardSearchCollectorNumber,
      @NonNull ImageButton cardSearchMinusButton, @NonNull TextView cardSearchNumberOfCardsTextview,
      @NonNull ImageButton cardSearchPlusButton,
      @NonNull LinearLayout cardSearchSetInfoTextViews, @NonNull TextView cardSearchSetName,
      @NonNull TextView cardSearchType, @NonNull FrameLayout leftViewDecksCardSearch,
      @NonNull FrameLayout leftViewHolderDecksCardSearch) {
    this.rootView = rootView;
    this.cardSearchAddCardCount = cardSearchAddCardCount;
    this.cardSearchCardImage = cardSearchCardImage;
    this.cardSearchCardName = cardSearchCardName;
    this.cardSearchCollectorNumber = cardSearchCollectorNumber;
    this.cardSearchMinusButton = cardSearchMinusButton;
    this.cardSearchNumberOfCardsTextview = cardSearchNumberOfCardsTextview;
    this.cardSearchPlusButton = cardSearchPlusButton;
    this.cardSearchSetInfoTextViews = cardSearchSetInfoTextViews;
    this.cardSearchSetName = cardSearchSetName;
    this.cardSearchType = cardSearchType;
    this.leftViewDecksCardSearch = leftViewDecksCardSearch;
    this.leftViewHolderDecksCardSearch = leftViewHolderDecksCardSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The covariant RelativeLayout return type spares callers a cast from View.
    return rootView;
  }

  @NonNull
  public static DeckCardsSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment; the caller attaches the root
    // later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachment off so the inflater can use it for layout parameters
    // while still returning the inflated root that bind expects.
    View root = inflater.inflate(R.layout.deck_cards_search_list_item, parent, false);
    if (attachToParent) {
      // Attaching happens here instead of in the inflater; a true flag with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsSearchListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The order of checks decides which ID is reported. Example: if the first four views are found
    // but cardSearchMinusButton, the fifth, is not, the break leaves id equal to
    // R.id.cardSearchMinusButton and the remaining seven lookups are skipped.
    missingId: {
      id = R.id.cardSearchAddCardCount;
      LinearLayout cardSearchAddCardCount = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchAddCardCount == null) {
        break missingId;
      }

      id = R.id.cardSearchCardImage;
      // The lookup's result type is inferred from this local, so a view with this ID that is not a
      // CardStack fails with ClassCastException instead of yielding null.
      CardStack cardSearchCardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchCardImage == null) {
        break missingId;
      }

      id = R.id.cardSearchCardName;
      TextView cardSearchCardName = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchCardName == null) {
        break missingId;
      }

      id = R.id.cardSearchCollectorNumber;
      TextView cardSearchCollectorNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchCollectorNumber == null) {
        break missingId;
      }

      id = R.id.cardSearchMinusButton;
      ImageButton cardSearchMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchMinusButton == null) {
        break missingId;
      }

      id = R.id.cardSearchNumberOfCardsTextview;
      TextView cardSearchNumberOfCardsTextview = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchNumberOfCardsTextview == null) {
        break missingId;
      }

      id = R.id.cardSearchPlusButton;
      ImageButton cardSearchPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchPlusButton == null) {
        break missingId;
      }

      id = R.id.cardSearchSetInfoTextViews;
      LinearLayout cardSearchSetInfoTextViews = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchSetInfoTextViews == null) {
        break missingId;
      }

      id = R.id.cardSearchSetName;
      TextView cardSearchSetName = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchSetName == null) {
        break missingId;
      }

      id = R.id.cardSearchType;
      TextView cardSearchType = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchType == null) {
        break missingId;
      }

      id = R.id.leftViewDecksCardSearch;
      FrameLayout leftViewDecksCardSearch = ViewBindings.findChildViewById(rootView, id);
      if (leftViewDecksCardSearch == null) {
        break missingId;
      }

      id = R.id.leftViewHolderDecksCardSearch;
      FrameLayout leftViewHolderDecksCardSearch = ViewBindings.findChildViewById(rootView, id);
      if (leftViewHolderDecksCardSearch == null) {
        break missingId;
      }

      // Reached only when all twelve locals are non-null; the cast requires the inflated root to
      // be a RelativeLayout.
      return new DeckCardsSearchListItemBinding((RelativeLayout) rootView, cardSearchAddCardCount,
          cardSearchCardImage, cardSearchCardName, cardSearchCollectorNumber, cardSearchMinusButton,
          cardSearchNumberOfCardsTextview, cardSearchPlusButton, cardSearchSetInfoTextViews,
          cardSearchSetName, cardSearchType, leftViewDecksCardSearch, leftViewHolderDecksCardSearch);
    }
    // getResourceName gives a name such as package:id/entry for the ID left by the break, making
    // the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
