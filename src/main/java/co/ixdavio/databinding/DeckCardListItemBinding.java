/*
 * Holds direct references to the views of the deck_card_list_item layout, so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up the six required child views by ID and either returns a
 * filled instance or throws, naming the first view it could not find. All fields are final, so an
 * instance always describes one fixed tree.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class DeckCardListItemBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it stays private while the child views are public
   * final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView decksCardImageView;

  @NonNull
  public final TextView decksCardName;

  @NonNull
  public final LinearLayout decksNumberOfCardsMainView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final TextView numberOfCardsTextview;

  @NonNull
  public final ImageButton plusButton;

  private DeckCardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView decksCardImageView, @NonNull TextView decksCardName,
      @NonNull LinearLayout decksNumberOfCardsMainView, @NonNull ImageButton minusButton,
      @NonNull TextView numberOfCardsTextview, @NonNull ImageButton plusButton) {
    this.rootView = rootView;
    this.decksCardImageView = decksCardImageView;
    this.decksCardName = decksCardName;
    this.decksNumberOfCardsMainView = decksNumberOfCardsMainView;
    this.minusButton = minusButton;
    this.numberOfCardsTextview = numberOfCardsTextview;
    this.plusButton = plusButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params for the root
    // without attaching it. The root is added by hand only when asked, so a caller passing true
    // must also pass a non-null parent.
    View root = inflater.inflate(R.layout.deck_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardListItemBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up at each step. When a lookup returns null and
    // breaks out of the labeled block, the code after the block can name exactly that view.
    int id;
    missingId: {
      id = R.id.decksCardImageView;
      ShapeableImageView decksCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (decksCardImageView == null) {
        break missingId;
      }

      id = R.id.decksCardName;
      TextView decksCardName = ViewBindings.findChildViewById(rootView, id);
      if (decksCardName == null) {
        break missingId;
      }

      id = R.id.decksNumberOfCardsMainView;
      LinearLayout decksNumberOfCardsMainView = ViewBindings.findChildViewById(rootView, id);
      if (decksNumberOfCardsMainView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.numberOfCardsTextview;
      TextView numberOfCardsTextview = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCardsTextview == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new DeckCardListItemBinding((ConstraintLayout) rootView, decksCardImageView,
          decksCardName, decksNumberOfCardsMainView, minusButton, numberOfCardsTextview, plusButton);
    }
    // Lookups run in field order, so if several views are absent the message names only the first,
    // for example decksCardImageView ahead of plusButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
