/*
 * Provides typed references into the deck_cards_main_board layout: a main container, a progress
 * bar, an error text and its container, a RecyclerView and a no-cards message, all under a
 * ConstraintLayout root. bind resolves the six children by ID in declaration order and builds the
 * binding only when every one is present. Otherwise it throws a NullPointerException naming the
 * first missing ID. inflate is a thin wrapper that creates the tree from the layout and passes its
 * root to bind.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class DeckCardsMainBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout looked up by ID under the root, unlike rootView, which is the view passed
   * to bind itself. The capitalised name is the same one bind uses for its ID.
   */
  @NonNull
  public final ConstraintLayout CardsMainBoardMainView;

  @NonNull
  public final ProgressBar loadingSetCompletionTile;

  @NonNull
  public final TextView mainBoardErrorTextView;

  @NonNull
  public final LinearLayout mainBoardErrorView;

  @NonNull
  public final RecyclerView mainBoardRecyclerView;

  @NonNull
  public final TextView noCardsFoundMainBoardTexView;

  private DeckCardsMainBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout CardsMainBoardMainView,
      @NonNull ProgressBar loadingSetCompletionTile, @NonNull TextView mainBoardErrorTextView,
      @NonNull LinearLayout mainBoardErrorView, @NonNull RecyclerView mainBoardRecyclerView,
      @NonNull TextView noCardsFoundMainBoardTexView) {
    this.rootView = rootView;
    this.CardsMainBoardMainView = CardsMainBoardMainView;
    this.loadingSetCompletionTile = loadingSetCompletionTile;
    this.mainBoardErrorTextView = mainBoardErrorTextView;
    this.mainBoardErrorView = mainBoardErrorView;
    this.mainBoardRecyclerView = mainBoardRecyclerView;
    this.noCardsFoundMainBoardTexView = noCardsFoundMainBoardTexView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeckCardsMainBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeckCardsMainBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; the root joins the parent below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.deck_cards_main_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeckCardsMainBoardBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup jump to one shared error path. id is definitely
    // assigned on each path out of the block, because every break comes after an assignment.
    int id;
    missingId: {
      id = R.id.CardsMainBoardMainView;
      ConstraintLayout CardsMainBoardMainView = ViewBindings.findChildViewById(rootView, id);
      if (CardsMainBoardMainView == null) {
        break missingId;
      }

      id = R.id.loadingSetCompletionTile;
      ProgressBar loadingSetCompletionTile = ViewBindings.findChildViewById(rootView, id);
      if (loadingSetCompletionTile == null) {
        break missingId;
      }

      id = R.id.mainBoardErrorTextView;
      TextView mainBoardErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainBoardErrorTextView == null) {
        break missingId;
      }

      id = R.id.mainBoardErrorView;
      LinearLayout mainBoardErrorView = ViewBindings.findChildViewById(rootView, id);
      if (mainBoardErrorView == null) {
        break missingId;
      }

      id = R.id.mainBoardRecyclerView;
      RecyclerView mainBoardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainBoardRecyclerView == null) {
        break missingId;
      }

      id = R.id.noCardsFoundMainBoardTexView;
      TextView noCardsFoundMainBoardTexView = ViewBindings.findChildViewById(rootView, id);
      if (noCardsFoundMainBoardTexView == null) {
        break missingId;
      }

      // Every argument is non-null here, which matches the @NonNull contract on the constructor.
      return new DeckCardsMainBoardBinding((ConstraintLayout) rootView, CardsMainBoardMainView,
          loadingSetCompletionTile, mainBoardErrorTextView, mainBoardErrorView, mainBoardRecyclerView,
          noCardsFoundMainBoardTexView);
    }
    // For example, if the progress bar is absent the message ends with the resource name of
    // loadingSetCompletionTile, even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
