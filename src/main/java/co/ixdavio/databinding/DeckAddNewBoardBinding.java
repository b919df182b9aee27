/*
 * Binds the deck_add_new_board layout, a ConstraintLayout root with one ImageView and one
 * TextView, to typed fields. inflate builds the tree and hands it to bind, which resolves
 * imageView2 then textView2, throws on the first one absent, and otherwise returns a holder of
 * final references.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckAddNewBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.imageView2; the field and the layout ID must stay in step, since bind
   * refers to the ID by this exact name.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView2;

  private DeckAddNewBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckAddNewBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params until it is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckAddNewBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deck_add_new_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckAddNewBoardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new DeckAddNewBoardBinding((ConstraintLayout) rootView, imageView2, textView2);
    }
    // id holds whichever ID failed, for example R.id.textView2 when the image was found but the
    // text was not, and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
