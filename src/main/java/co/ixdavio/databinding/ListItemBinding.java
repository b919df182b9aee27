/*
 * Gives typed, final access to the views of the list_item layout, whose root is a RelativeLayout.
 * Either inflate method creates the tree and passes its root to bind. bind checks ten required
 * children in a fixed order and builds the binding only once all are found; the first one that is
 * absent stops the checks and is named in the thrown exception. The root view is held twice, as
 * rootView for getRoot and as the public listItem field.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar backgroundBar;

  @NonNull
  public final ImageView foilOverlay;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final FrameLayout leftView;

  @NonNull
  public final FrameLayout leftViewHolder;

  /**
   * Same object as the root, taken by casting rootView rather than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final RelativeLayout rightView;

  @NonNull
  public final LinearLayout secondaryContent;

  @NonNull
  public final View selectableForeground;

  /**
   * Takes views that bind has already located; it is private, so bind is the only way to create an
   * instance.
   */
  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar backgroundBar,
      @NonNull ImageView foilOverlay, @NonNull ProgressBar indicator,
      @NonNull TextView infoLabel, @NonNull TextView labelText,
      @NonNull FrameLayout leftView, @NonNull FrameLayout leftViewHolder,
      @NonNull RelativeLayout listItem, @NonNull RelativeLayout rightView,
      @NonNull LinearLayout secondaryContent, @NonNull View selectableForeground) {
    this.rootView = rootView;
    this.backgroundBar = backgroundBar;
    this.foilOverlay = foilOverlay;
    this.indicator = indicator;
    this.infoLabel = infoLabel;
    this.labelText = labelText;
    this.leftView = leftView;
    this.leftViewHolder = leftViewHolder;
    this.listItem = listItem;
    this.rightView = rightView;
    this.secondaryContent = secondaryContent;
    this.selectableForeground = selectableForeground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent shape the root's layout parameters
    // without adding it; the root is added by hand only when attachToParent is true, which then
    // needs parent non-null.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.background_bar;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type on assignment, so a view with this ID but another class throws ClassCastException
      // instead of breaking out.
      ProgressBar backgroundBar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBar == null) {
        break missingId;
      }

      id = R.id.foil_overlay;
      ImageView foilOverlay = ViewBindings.findChildViewById(rootView, id);
      if (foilOverlay == null) {
        break missingId;
      }

      id = R.id.indicator;
      ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.left_view;
      FrameLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.left_view_holder;
      FrameLayout leftViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (leftViewHolder == null) {
        break missingId;
      }

      // No lookup and no change to id here: a root that is not a RelativeLayout throws
      // ClassCastException, not the missing-view exception.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.right_view;
      RelativeLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.secondaryContent;
      LinearLayout secondaryContent = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContent == null) {
        break missingId;
      }

      id = R.id.selectable_foreground;
      View selectableForeground = ViewBindings.findChildViewById(rootView, id);
      if (selectableForeground == null) {
        break missingId;
      }

      return new ListItemBinding((RelativeLayout) rootView, backgroundBar, foilOverlay, indicator,
          infoLabel, labelText, leftView, leftViewHolder, listItem, rightView, secondaryContent,
          selectableForeground);
    }
    // Worked case: if left_view and secondaryContent are both absent, the check for left_view
    // breaks first with id equal to R.id.left_view, so only that name reaches the message and
    // secondaryContent is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
