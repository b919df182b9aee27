/*
 * Binds the menu_upgrade_button layout, a ConstraintLayout root with an image and a text view, to
 * final typed fields. inflate creates the tree unattached, optionally adds it to parent, and hands
 * the root to bind. bind looks up menuUpgradeImage and then menuUpgradetext, returning a binding
 * only if both are present.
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

public final class MenuUpgradeButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuUpgradeImage;

  /**
   * Named exactly as the R.id.menuUpgradetext lookup that fills it.
   */
  @NonNull
  public final TextView menuUpgradetext;

  private MenuUpgradeButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuUpgradeImage, @NonNull TextView menuUpgradetext) {
    this.rootView = rootView;
    this.menuUpgradeImage = menuUpgradeImage;
    this.menuUpgradetext = menuUpgradetext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuUpgradeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuUpgradeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_upgrade_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuUpgradeButtonBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.menuUpgradeImage;
      ImageView menuUpgradeImage = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgradeImage == null) {
        break missingId;
      }

      // If menuUpgradeImage was missing this line is never reached, so the message names only
      // menuUpgradeImage even when both are absent.
      id = R.id.menuUpgradetext;
      TextView menuUpgradetext = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgradetext == null) {
        break missingId;
      }

      return new MenuUpgradeButtonBinding((ConstraintLayout) rootView, menuUpgradeImage,
          menuUpgradetext);
    }
    // getResourceName turns the int ID back into a package:id/name string, so the message shows
    // the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
