/*
 * Binds the slide_item layout: a RelativeLayout root with a slideItemTitlelabel TextView and a
 * SwitchCompat switchBool. The root is also exposed as slideItemView, so bind looks up only two
 * children and reports the first missing one by id in a NullPointerException.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class SlideItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView slideItemTitlelabel;

  @NonNull
  public final RelativeLayout slideItemView;

  @NonNull
  public final SwitchCompat switchBool;

  private SlideItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView slideItemTitlelabel,
      @NonNull RelativeLayout slideItemView, @NonNull SwitchCompat switchBool) {
    this.rootView = rootView;
    this.slideItemTitlelabel = slideItemTitlelabel;
    this.slideItemView = slideItemView;
    this.switchBool = switchBool;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, not by the inflater, so a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.slide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slideItemTitlelabel;
      TextView slideItemTitlelabel = ViewBindings.findChildViewById(rootView, id);
      if (slideItemTitlelabel == null) {
        break missingId;
      }

      // slideItemView is the root itself, not a looked-up child, so it and getRoot() are the same
      // object. Because this cast comes after the title lookup, a root of the wrong type throws
      // ClassCastException only once slideItemTitlelabel has been found.
      RelativeLayout slideItemView = (RelativeLayout) rootView;

      id = R.id.switchBool;
      SwitchCompat switchBool = ViewBindings.findChildViewById(rootView, id);
      if (switchBool == null) {
        break missingId;
      }

      return new SlideItemBinding((RelativeLayout) rootView, slideItemTitlelabel, slideItemView,
          switchBool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
