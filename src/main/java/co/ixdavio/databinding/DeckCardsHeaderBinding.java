/*
 * Binds the deck_cards_header layout, a LinearLayout root with an image view and a text view, to
 * final fields. Both inflate overloads end in bind. bind finds cardTypeImage and then cardTypeName
 * under the root, returning the binding or throwing NullPointerException with the name of the
 * first one that is absent.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckCardsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardTypeImage;

  @NonNull
  public final TextView cardTypeName;

  private DeckCardsHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardTypeImage,
      @NonNull TextView cardTypeName) {
    this.rootView = rootView;
    this.cardTypeImage = cardTypeImage;
    this.cardTypeName = cardTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deck_cards_header, parent, false);
    // Adding the root by hand after inflation keeps the return value the header's root; parent
    // must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardTypeImage;
      ImageView cardTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeImage == null) {
        break missingId;
      }

      id = R.id.cardTypeName;
      TextView cardTypeName = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeName == null) {
        break missingId;
      }

      // Both children were found; the cast requires a LinearLayout root.
      return new DeckCardsHeaderBinding((LinearLayout) rootView, cardTypeImage, cardTypeName);
    }
    // id is cardTypeName only if the image view was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
