/*
 * Gives typed access to the deck_legality_list_item layout, a ConstraintLayout root with one
 * TextView. inflate builds the layout and passes the root to bind. bind constructs the binding
 * only if that TextView is found, and throws a NullPointerException naming its ID otherwise.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckLegalityListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView legalityErrorTextView;

  private DeckLegalityListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView legalityErrorTextView) {
    this.rootView = rootView;
    this.legalityErrorTextView = legalityErrorTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckLegalityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckLegalityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off here so the inflated root is returned for bind; a requested attach is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.deck_legality_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckLegalityListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.legalityErrorTextView;
      // Searches below rootView only; a view with this ID that is not a TextView throws
      // ClassCastException on assignment.
      TextView legalityErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalityErrorTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new DeckLegalityListItemBinding((ConstraintLayout) rootView, legalityErrorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
