/*
 * Binds the card_view layout, a RelativeLayout root holding a ShapeableImageView and an ImageView,
 * to typed fields. inflate builds the tree and delegates to bind, which looks up cardImage then
 * foilOverlay, throws on the first absent one, and otherwise wraps the root and both views in a
 * holder of final references.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class CardViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final ImageView foilOverlay;

  private CardViewBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView cardImage,
      @NonNull ImageView foilOverlay) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.foilOverlay = foilOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only supplies layout params, and the
    // attach happens on the next lines, which need a non-null parent.
    View root = inflater.inflate(R.layout.card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cardImage;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.foilOverlay;
      ImageView foilOverlay = ViewBindings.findChildViewById(rootView, id);
      if (foilOverlay == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if bind is handed a root of
      // another type, even when both IDs are found.
      return new CardViewBinding((RelativeLayout) rootView, cardImage, foilOverlay);
    }
    // If foilOverlay is the one missing, id still holds R.id.foilOverlay here, so its resource
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
