/*
 * Gives typed access to the deck_list_item layout: a ConstraintLayout root with two TextViews, two
 * LinearLayouts and a ShapeableImageView. inflate builds the layout, optionally adds it to a
 * parent, and passes the root to bind. bind resolves the five views in a fixed order and builds
 * the binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class DeckListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardsInDeckTextView;

  @NonNull
  public final LinearLayout colorBarContainer;

  @NonNull
  public final ShapeableImageView deckImageView;

  @NonNull
  public final TextView deckNameTextView;

  @NonNull
  public final LinearLayout linearLayout;

  private DeckListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardsInDeckTextView, @NonNull LinearLayout colorBarContainer,
      @NonNull ShapeableImageView deckImageView, @NonNull TextView deckNameTextView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.cardsInDeckTextView = cardsInDeckTextView;
    this.colorBarContainer = colorBarContainer;
    this.deckImageView = deckImageView;
    this.deckNameTextView = deckNameTextView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-based layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs; addView below
    // performs any requested attachment.
    View root = inflater.inflate(R.layout.deck_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups stop at the first failure. Example: if the first four views exist but linearLayout
    // does not, id is left at R.id.linearLayout and that ID is reported.
    missingId: {
      id = R.id.cardsInDeckTextView;
      TextView cardsInDeckTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardsInDeckTextView == null) {
        break missingId;
      }

      id = R.id.colorBarContainer;
      LinearLayout colorBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorBarContainer == null) {
        break missingId;
      }

      id = R.id.deckImageView;
      ShapeableImageView deckImageView = ViewBindings.findChildViewById(rootView, id);
      if (deckImageView == null) {
        break missingId;
      }

      id = R.id.deckNameTextView;
      TextView deckNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deckNameTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast requires the root to be a
      // ConstraintLayout.
      return new DeckListItemBinding((ConstraintLayout) rootView, cardsInDeckTextView,
          colorBarContainer, deckImageView, deckNameTextView, linearLayout);
    }
    // Resolves the ID left by the break into a name such as package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
