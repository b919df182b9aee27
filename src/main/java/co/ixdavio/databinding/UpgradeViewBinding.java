/*
 * Wraps the upgrade_view layout so callers get its root LinearLayout, the upgrade button and the
 * message text as typed fields instead of looking them up by ID. Both inflate overloads funnel
 * into bind, which finds the two children and builds the binding; a missing child ends in an
 * exception naming its resource.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class UpgradeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button upgradeBtn;

  @NonNull
  public final TextView upgradeMessage;

  private UpgradeViewBinding(@NonNull LinearLayout rootView, @NonNull Button upgradeBtn,
      @NonNull TextView upgradeMessage) {
    this.rootView = rootView;
    this.upgradeBtn = upgradeBtn;
    this.upgradeMessage = upgradeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the inflated root itself
    // is what gets bound; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.upgrade_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's ID, which is
    // then turned into its resource name for the message.
    missingId: {
      id = R.id.upgrade_btn;
      Button upgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_message;
      TextView upgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeMessage == null) {
        break missingId;
      }

      return new UpgradeViewBinding((LinearLayout) rootView, upgradeBtn, upgradeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
