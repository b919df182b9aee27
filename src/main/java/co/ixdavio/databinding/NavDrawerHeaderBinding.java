/*
 * Binds the nav_drawer_header layout, a RelativeLayout root, to five final typed child views,
 * among them a CircleImageView from the circleimageview library. inflate builds the tree
 * unattached, adds it to parent when asked, and calls bind. bind looks up the children in the
 * order cardBackground, email, profileImage, userInfoContainer, username and builds the binding
 * only if all five are found.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardBackground;

  @NonNull
  public final TextView email;

  /**
   * Typed as CircleImageView, so the view under R.id.profileImage must be that class or bind fails
   * its cast with ClassCastException.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final TextView username;

  private NavDrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cardBackground, @NonNull TextView email,
      @NonNull CircleImageView profileImage, @NonNull LinearLayout userInfoContainer,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.email = email;
    this.profileImage = profileImage;
    this.userInfoContainer = userInfoContainer;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; otherwise a non-null parent only
    // shapes layout parameters unless attached.
    View root = inflater.inflate(R.layout.nav_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.cardBackground;
      ImageView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // Example: if email and username are both missing, bind stops at email with id set to
      // R.id.email, and the exception text is the prefix joined to that resource name.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new NavDrawerHeaderBinding((RelativeLayout) rootView, cardBackground, email,
          profileImage, userInfoContainer, username);
    }
    // getResourceName gives the package:id/name form of whichever id broke out, so the message
    // names a view ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
