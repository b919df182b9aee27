/*
 * Exposes the nine child views of the deck_cards_overview layout as public final fields. These
 * include an EditText and a TextView for the deck name, an image view, type and format views, and
 * a legality button with a warning icon and an issue count. The inflate overloads create the tree
 * from that layout and hand its root to bind. bind checks each child in declaration order and
 * either builds the binding or throws a NullPointerException naming the first ID it could not
 * find. Once built, the binding keeps the same view objects for its whole life.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class DeckCardsOverviewBinding implements ViewBinding {
  /**
   * Root view passed to bind; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout changeDeckFormat;

  @NonNull
  public final LinearLayout deckLegalityButton;

  @NonNull
  public final ImageView deckTypeDropDown;

  @NonNull
  public final TextView legalityNumberOfIssues;

  @NonNull
  public final ImageView legalityWarning;

  @NonNull
  public final ShapeableImageView overviewDeckImageView;

  /**
   * overviewDeckName and overviewDeckNameText are separate views with separate IDs, an EditText
   * and a TextView, and bind requires both.
   */
  @NonNull
  public final EditText overviewDeckName;

  @NonNull
  public final TextView overviewDeckNameText;

  @NonNull
  public final TextView overviewDeckType;

  private DeckCardsOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout changeDeckFormat, @NonNull LinearLayout deckLegalityButton,
      @NonNull ImageView deckTypeDropDown, @NonNull TextView legalityNumberOfIssues,
      @NonNull ImageView legalityWarning, @NonNull ShapeableImageView overviewDeckImageView,
      @NonNull EditText overviewDeckName, @NonNull TextView overviewDeckNameText,
      @NonNull TextView overviewDeckType) {
    this.rootView = rootView;
    this.changeDeckFormat = changeDeckFormat;
    this.deckLegalityButton = deckLegalityButton;
    this.deckTypeDropDown = deckTypeDropDown;
    this.legalityNumberOfIssues = legalityNumberOfIssues;
    this.legalityWarning = legalityWarning;
    this.overviewDeckImageView = overviewDeckImageView;
    this.overviewDeckName = overviewDeckName;
    this.overviewDeckNameText = overviewDeckNameText;
    this.overviewDeckType = overviewDeckType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add the root to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it build layout params for the root. Passing false keeps the returned
    // view the root of the new tree, which the check below then attaches.
    View root = inflater.inflate(R.layout.deck_cards_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsOverviewBinding bind(@NonNull View rootView) {
    // Holds the ID most recently looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.changeDeckFormat;
      LinearLayout changeDeckFormat = ViewBindings.findChildViewById(rootView, id);
      if (changeDeckFormat == null) {
        break missingId;
      }

      id = R.id.deckLegalityButton;
      LinearLayout deckLegalityButton = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalityButton == null) {
        break missingId;
      }

      id = R.id.deckTypeDropDown;
      ImageView deckTypeDropDown = ViewBindings.findChildViewById(rootView, id);
      if (deckTypeDropDown == null) {
        break missingId;
      }

      id = R.id.legalityNumberOfIssues;
      TextView legalityNumberOfIssues = ViewBindings.findChildViewById(rootView, id);
      if (legalityNumberOfIssues == null) {
        break missingId;
      }

      id = R.id.legalityWarning;
      ImageView legalityWarning = ViewBindings.findChildViewById(rootView, id);
      if (legalityWarning == null) {
        break missingId;
      }

      id = R.id.overviewDeckImageView;
      ShapeableImageView overviewDeckImageView = ViewBindings.findChildViewById(rootView, id);
      if (overviewDeckImageView == null) {
        break missingId;
      }

      // The EditText is checked before the plain deck-name text view, so if both are absent the
      // message names overviewDeckName.
      id = R.id.overviewDeckName;
      EditText overviewDeckName = ViewBindings.findChildViewById(rootView, id);
      if (overviewDeckName == null) {
        break missingId;
      }

      id = R.id.overviewDeckNameText;
      TextView overviewDeckNameText = ViewBindings.findChildViewById(rootView, id);
      if (overviewDeckNameText == null) {
        break missingId;
      }

      id = R.id.overviewDeckType;
      TextView overviewDeckType = ViewBindings.findChildViewById(rootView, id);
      if (overviewDeckType == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root cast is the last step that can still fail, with
      // ClassCastException.
      return new DeckCardsOverviewBinding((ConstraintLayout) rootView, changeDeckFormat,
          deckLegalityButton, deckTypeDropDown, legalityNumberOfIssues, legalityWarning,
          overviewDeckImageView, overviewDeckName, overviewDeckNameText, overviewDeckType);
    }
    // getResourceName resolves the int ID to its full resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
