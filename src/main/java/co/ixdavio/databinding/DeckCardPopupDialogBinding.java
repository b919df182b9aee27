/*
 * Binds the deck_card_popup_dialog layout to typed fields. inflate builds the tree, and bind
 * checks for the image view and the button by ID, returning a binding or throwing with the missing
 * view's resource name. The root FrameLayout serves both as rootView and as deckCardPopupView.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class DeckCardPopupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a child lookup.
   */
  @NonNull
  public final FrameLayout deckCardPopupView;

  @NonNull
  public final ShapeableImageView popupCardImageView;

  @NonNull
  public final Button setDeckImageButton;

  private DeckCardPopupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout deckCardPopupView, @NonNull ShapeableImageView popupCardImageView,
      @NonNull Button setDeckImageButton) {
    this.rootView = rootView;
    this.deckCardPopupView = deckCardPopupView;
    this.popupCardImageView = popupCardImageView;
    this.setDeckImageButton = setDeckImageButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.deck_card_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardPopupDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here, so id is first set below. The cast throws ClassCastException when
      // the root is not a FrameLayout, before any child is checked.
      FrameLayout deckCardPopupView = (FrameLayout) rootView;

      id = R.id.popupCardImageView;
      ShapeableImageView popupCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (popupCardImageView == null) {
        break missingId;
      }

      id = R.id.setDeckImageButton;
      Button setDeckImageButton = ViewBindings.findChildViewById(rootView, id);
      if (setDeckImageButton == null) {
        break missingId;
      }

      return new DeckCardPopupDialogBinding((FrameLayout) rootView, deckCardPopupView,
          popupCardImageView, setDeckImageButton);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
