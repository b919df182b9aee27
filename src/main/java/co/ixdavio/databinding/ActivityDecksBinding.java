/*
 * Binds the activity_decks layout, whose CoordinatorLayout root holds an ImageButton, a
 * RecyclerView, a SwipeRefreshLayout, an error view with its text, and an UpgradeView panel with
 * its text. inflate builds the tree and hands it to bind. bind finds all eight required children
 * by id, in the order written. It either returns a binding that exposes them as final fields, or
 * throws a NullPointerException naming the first id it could not find. getRoot returns the root
 * with its concrete type.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.UpgradeView;

public final class ActivityDecksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final ConstraintLayout decksActivityUpgradeMainView;

  @NonNull
  public final TextView decksErrorMessage;

  @NonNull
  public final LinearLayout decksErrorView;

  @NonNull
  public final RecyclerView decksList;

  @NonNull
  public final UpgradeView decksUpgradeView;

  @NonNull
  public final TextView decksUpgradeViewText;

  @NonNull
  public final SwipeRefreshLayout swipeDecks;

  private ActivityDecksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnExit,
      @NonNull ConstraintLayout decksActivityUpgradeMainView,
      @NonNull TextView decksErrorMessage, @NonNull LinearLayout decksErrorView,
      @NonNull RecyclerView decksList, @NonNull UpgradeView decksUpgradeView,
      @NonNull TextView decksUpgradeViewText, @NonNull SwipeRefreshLayout swipeDecks) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.decksActivityUpgradeMainView = decksActivityUpgradeMainView;
    this.decksErrorMessage = decksErrorMessage;
    this.decksErrorView = decksErrorView;
    this.decksList = decksList;
    this.decksUpgradeView = decksUpgradeView;
    this.decksUpgradeViewText = decksUpgradeViewText;
    this.swipeDecks = swipeDecks;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDecksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDecksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so a given parent only supplies layout params. Attaching is
    // done by addView, which throws a NullPointerException when attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.activity_decks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDecksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup first records its id, so a break leaves id naming the missing view. The order
      // here decides which id is reported when several are missing.
      id = R.id.btnExit;
      ImageButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.decksActivityUpgradeMainView;
      ConstraintLayout decksActivityUpgradeMainView = ViewBindings.findChildViewById(rootView, id);
      if (decksActivityUpgradeMainView == null) {
        break missingId;
      }

      id = R.id.decksErrorMessage;
      TextView decksErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (decksErrorMessage == null) {
        break missingId;
      }

      id = R.id.decksErrorView;
      LinearLayout decksErrorView = ViewBindings.findChildViewById(rootView, id);
      if (decksErrorView == null) {
        break missingId;
      }

      id = R.id.decksList;
      RecyclerView decksList = ViewBindings.findChildViewById(rootView, id);
      if (decksList == null) {
        break missingId;
      }

      id = R.id.decksUpgradeView;
      // The generic lookup is cast to UpgradeView on assignment. A view of another class under
      // this id throws ClassCastException rather than breaking out to the missing-view message.
      UpgradeView decksUpgradeView = ViewBindings.findChildViewById(rootView, id);
      if (decksUpgradeView == null) {
        break missingId;
      }

      id = R.id.decksUpgradeViewText;
      TextView decksUpgradeViewText = ViewBindings.findChildViewById(rootView, id);
      if (decksUpgradeViewText == null) {
        break missingId;
      }

      id = R.id.swipeDecks;
      SwipeRefreshLayout swipeDecks = ViewBindings.findChildViewById(rootView, id);
      if (swipeDecks == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivityDecksBinding((CoordinatorLayout) rootView, btnExit,
          decksActivityUpgradeMainView, decksErrorMessage, decksErrorView, decksList,
          decksUpgradeView, decksUpgradeViewText, swipeDecks);
    }
    // Converts the recorded id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
