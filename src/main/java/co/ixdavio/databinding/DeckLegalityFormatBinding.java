/*
 * Gives typed access to the deck_legality_format layout, a LinearLayout root holding a Button and
 * a TextView. inflate builds the layout and hands its root to bind. bind resolves both views in
 * order and throws a NullPointerException naming the first missing ID, so a built instance has
 * both references set.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckLegalityFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deckLegalitiesFormatFilterButton;

  @NonNull
  public final TextView deckLegalitiesFormatFilterTitle;

  private DeckLegalityFormatBinding(@NonNull LinearLayout rootView,
      @NonNull Button deckLegalitiesFormatFilterButton,
      @NonNull TextView deckLegalitiesFormatFilterTitle) {
    this.rootView = rootView;
    this.deckLegalitiesFormatFilterButton = deckLegalitiesFormatFilterButton;
    this.deckLegalitiesFormatFilterTitle = deckLegalitiesFormatFilterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckLegalityFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckLegalityFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the inflated root, not the parent, comes back for bind;
    // adding to the parent is done separately.
    View root = inflater.inflate(R.layout.deck_legality_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckLegalityFormatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names this ID.
      id = R.id.deckLegalitiesFormatFilterButton;
      Button deckLegalitiesFormatFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalitiesFormatFilterButton == null) {
        break missingId;
      }

      id = R.id.deckLegalitiesFormatFilterTitle;
      TextView deckLegalitiesFormatFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (deckLegalitiesFormatFilterTitle == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new DeckLegalityFormatBinding((LinearLayout) rootView, deckLegalitiesFormatFilterButton,
          deckLegalitiesFormatFilterTitle);
    }
    // The resource name, rather than the raw integer ID, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
