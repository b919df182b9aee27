/*
 * Binds the deck_add_dialog layout, a ConstraintLayout root with two buttons, a title TextView and
 * an EditText, to typed fields. inflate builds the tree and passes it to bind, which checks the
 * four children in field order and either returns a holder of final references or throws naming
 * the first missing ID.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckAddDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelAction;

  @NonNull
  public final Button btnCreateAction;

  @NonNull
  public final TextView createNewDeckBoardTitle;

  /**
   * Typed as EditText; if the view found under this ID is some other class, the assignment in bind
   * throws ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final EditText editTextName;

  /**
   * The two Button parameters sit next to each other, so passing cancel and create in swapped
   * order would still compile; bind supplies them in the order they are declared.
   */
  private DeckAddDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelAction, @NonNull Button btnCreateAction,
      @NonNull TextView createNewDeckBoardTitle, @NonNull EditText editTextName) {
    this.rootView = rootView;
    this.btnCancelAction = btnCancelAction;
    this.btnCreateAction = btnCreateAction;
    this.createNewDeckBoardTitle = createNewDeckBoardTitle;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckAddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching, if requested, is done separately
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.deck_add_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckAddDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnCancelAction;
      Button btnCancelAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAction == null) {
        break missingId;
      }

      id = R.id.btnCreateAction;
      Button btnCreateAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAction == null) {
        break missingId;
      }

      id = R.id.createNewDeckBoardTitle;
      TextView createNewDeckBoardTitle = ViewBindings.findChildViewById(rootView, id);
      if (createNewDeckBoardTitle == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root must also be a
      // ConstraintLayout or the cast throws.
      return new DeckAddDialogBinding((ConstraintLayout) rootView, btnCancelAction, btnCreateAction,
          createNewDeckBoardTitle, editTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
