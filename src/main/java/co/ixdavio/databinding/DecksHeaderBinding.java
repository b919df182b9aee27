/*
 * Binds the decks_header layout: inflate creates the view tree and passes its root to bind, which
 * looks up each required child by id and keeps it in a public final field. bind either returns a
 * complete binding or throws, so callers never hold a binding with an absent field. The root
 * FrameLayout is stored twice, as the private root returned by getRoot and as
 * clickableStatisticsHeaderView.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DecksHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton addCardsDecksHeader;

  /**
   * Same object as the root; bind fills it by casting rootView rather than by searching for it.
   */
  @NonNull
  public final FrameLayout clickableStatisticsHeaderView;

  @NonNull
  public final EditText decksHeaderText;

  @NonNull
  public final ImageButton deleteBoardDecksHeader;

  @NonNull
  public final TextView numOfCardsInBoard;

  @NonNull
  public final ConstraintLayout statisticsHeaderviewMain;

  @NonNull
  public final View view;

  private DecksHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton addCardsDecksHeader,
      @NonNull FrameLayout clickableStatisticsHeaderView, @NonNull EditText decksHeaderText,
      @NonNull ImageButton deleteBoardDecksHeader, @NonNull TextView numOfCardsInBoard,
      @NonNull ConstraintLayout statisticsHeaderviewMain, @NonNull View view) {
    this.rootView = rootView;
    this.addCardsDecksHeader = addCardsDecksHeader;
    this.clickableStatisticsHeaderView = clickableStatisticsHeaderView;
    this.decksHeaderText = decksHeaderText;
    this.deleteBoardDecksHeader = deleteBoardDecksHeader;
    this.numOfCardsInBoard = numOfCardsInBoard;
    this.statisticsHeaderviewMain = statisticsHeaderviewMain;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DecksHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left detached and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecksHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the call returns the layout's own root instead of
    // parent; attaching is then done by hand below. parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.decks_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecksHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    // Each lookup below sets id before searching. A null result breaks out of this labelled block
    // and skips the constructor, so the code after the block reports whichever id failed first.
    missingId: {
      id = R.id.addCardsDecksHeader;
      ImageButton addCardsDecksHeader = ViewBindings.findChildViewById(rootView, id);
      if (addCardsDecksHeader == null) {
        break missingId;
      }

      // Fails with ClassCastException if the given root is not a FrameLayout; the same cast is
      // repeated for the root field.
      FrameLayout clickableStatisticsHeaderView = (FrameLayout) rootView;

      id = R.id.decksHeaderText;
      EditText decksHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (decksHeaderText == null) {
        break missingId;
      }

      id = R.id.deleteBoardDecksHeader;
      ImageButton deleteBoardDecksHeader = ViewBindings.findChildViewById(rootView, id);
      if (deleteBoardDecksHeader == null) {
        break missingId;
      }

      id = R.id.numOfCardsInBoard;
      TextView numOfCardsInBoard = ViewBindings.findChildViewById(rootView, id);
      if (numOfCardsInBoard == null) {
        break missingId;
      }

      id = R.id.statisticsHeaderviewMain;
      ConstraintLayout statisticsHeaderviewMain = ViewBindings.findChildViewById(rootView, id);
      if (statisticsHeaderviewMain == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DecksHeaderBinding((FrameLayout) rootView, addCardsDecksHeader,
          clickableStatisticsHeaderView, decksHeaderText, deleteBoardDecksHeader, numOfCardsInBoard,
          statisticsHeaderviewMain, view);
    }
    // For example, if numOfCardsInBoard is absent, id still holds R.id.numOfCardsInBoard, and the
    // message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
