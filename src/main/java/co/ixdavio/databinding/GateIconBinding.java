/*
 * Binds the gate_icon layout, a RelativeLayout root holding two ImageViews, icon and
 * strikethrough. inflate creates the tree and hands its root to bind, which looks up icon, then
 * strikethrough. It returns a binding only when both exist; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class GateIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView strikethrough;

  private GateIconBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView strikethrough) {
    this.rootView = rootView;
    this.icon = icon;
    this.strikethrough = strikethrough;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GateIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GateIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by inflate, so the call returns the layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.gate_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GateIconBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.strikethrough;
      ImageView strikethrough = ViewBindings.findChildViewById(rootView, id);
      if (strikethrough == null) {
        break missingId;
      }

      return new GateIconBinding((RelativeLayout) rootView, icon, strikethrough);
    }
    // If both ImageViews are absent, id still holds R.id.icon, because the block is left at the
    // first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
