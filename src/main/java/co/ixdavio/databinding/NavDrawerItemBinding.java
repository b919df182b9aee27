/*
 * Holds typed references to the views of the nav_drawer_item layout: a RelativeLayout root plus
 * the accessory, drawerItem, icon and icon_view children. Either inflate overload builds the
 * layout and hands its root to bind. bind looks up each child by id and returns a binding only
 * when all four are present, and throws otherwise. Callers then read the public final fields
 * instead of searching the view tree themselves.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class NavDrawerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout accessory;

  @NonNull
  public final TextView drawerItem;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconView;

  private NavDrawerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accessory, @NonNull TextView drawerItem, @NonNull ImageView icon,
      @NonNull RelativeLayout iconView) {
    this.rootView = rootView;
    this.accessory = accessory;
    this.drawerItem = drawerItem;
    this.icon = icon;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only supplies layout
    // params. The addView below does the attaching, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nav_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id still names the view that
    // was not found. Lookups run in field order and the first absent view is the one reported:
    // with drawerItem missing, the message names drawerItem even though accessory was found.
    missingId: {
      id = R.id.accessory;
      RelativeLayout accessory = ViewBindings.findChildViewById(rootView, id);
      if (accessory == null) {
        break missingId;
      }

      id = R.id.drawerItem;
      TextView drawerItem = ViewBindings.findChildViewById(rootView, id);
      if (drawerItem == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_view;
      RelativeLayout iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-id error.
      return new NavDrawerItemBinding((RelativeLayout) rootView, accessory, drawerItem, icon,
          iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
