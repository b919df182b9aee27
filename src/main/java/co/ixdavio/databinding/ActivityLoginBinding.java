/*
 * Binds the activity_login layout: a ScrollView root holding edit texts, a button, text links, an
 * image and the form, header, footer, login, sign-up and forgot field groups. inflate builds the
 * tree and passes it to bind. bind looks up all eighteen required children by id and returns a
 * binding with them as final fields, or throws a NullPointerException naming the first id it could
 * not find. The binding only holds these references, set once and never replaced; it does not show
 * or hide any group itself.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Many fields share the EditText type, so two swapped ids in the layout would still compile and
   * bind without error. Only the id decides which field gets which view.
   */
  @NonNull
  public final EditText confirm;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final Button footerBtn;

  @NonNull
  public final TextView footerLink;

  @NonNull
  public final EditText forgotEmailUser;

  @NonNull
  public final LinearLayout forgotFields;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText loginEmailUser;

  @NonNull
  public final LinearLayout loginFields;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout signUpFields;

  @NonNull
  public final TextView signUpLink;

  @NonNull
  public final EditText signUpPassword;

  @NonNull
  public final EditText username;

  /**
   * Parameters follow the same order as the lookups in bind and the arguments passed at its end.
   * Since many share a type, reordering one place without the other would still compile but swap
   * views.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull EditText confirm,
      @NonNull EditText email, @NonNull LinearLayout footer, @NonNull Button footerBtn,
      @NonNull TextView footerLink, @NonNull EditText forgotEmailUser,
      @NonNull LinearLayout forgotFields, @NonNull LinearLayout form, @NonNull LinearLayout header,
      @NonNull EditText loginEmailUser, @NonNull LinearLayout loginFields,
      @NonNull EditText loginPassword, @NonNull ImageView logo, @NonNull TextView message,
      @NonNull LinearLayout signUpFields, @NonNull TextView signUpLink,
      @NonNull EditText signUpPassword, @NonNull EditText username) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.email = email;
    this.footer = footer;
    this.footerBtn = footerBtn;
    this.footerLink = footerLink;
    this.forgotEmailUser = forgotEmailUser;
    this.forgotFields = forgotFields;
    this.form = form;
    this.header = header;
    this.loginEmailUser = loginEmailUser;
    this.loginFields = loginFields;
    this.loginPassword = loginPassword;
    this.logo = logo;
    this.message = message;
    this.signUpFields = signUpFields;
    this.signUpLink = signUpLink;
    this.signUpPassword = signUpPassword;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so a given parent only supplies layout params. attachToParent
    // true then adds the root with addView, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id before looking it up, so a break leaves id naming the missing
      // view. With several missing, the earliest in this order is reported, starting with confirm.
      id = R.id.confirm;
      EditText confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_btn;
      // The lookup result is cast to Button on assignment. A view of another class under
      // footer_btn throws ClassCastException instead of reaching the missing-view message.
      Button footerBtn = ViewBindings.findChildViewById(rootView, id);
      if (footerBtn == null) {
        break missingId;
      }

      id = R.id.footer_link;
      TextView footerLink = ViewBindings.findChildViewById(rootView, id);
      if (footerLink == null) {
        break missingId;
      }

      id = R.id.forgot_email_user;
      EditText forgotEmailUser = ViewBindings.findChildViewById(rootView, id);
      if (forgotEmailUser == null) {
        break missingId;
      }

      id = R.id.forgot_fields;
      LinearLayout forgotFields = ViewBindings.findChildViewById(rootView, id);
      if (forgotFields == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.login_email_user;
      EditText loginEmailUser = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailUser == null) {
        break missingId;
      }

      id = R.id.login_fields;
      LinearLayout loginFields = ViewBindings.findChildViewById(rootView, id);
      if (loginFields == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.sign_up_fields;
      LinearLayout signUpFields = ViewBindings.findChildViewById(rootView, id);
      if (signUpFields == null) {
        break missingId;
      }

      id = R.id.sign_up_link;
      TextView signUpLink = ViewBindings.findChildViewById(rootView, id);
      if (signUpLink == null) {
        break missingId;
      }

      id = R.id.sign_up_password;
      EditText signUpPassword = ViewBindings.findChildViewById(rootView, id);
      if (signUpPassword == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. Throws ClassCastException if the root is
      // not a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, confirm, email, footer, footerBtn,
          footerLink, forgotEmailUser, forgotFields, form, header, loginEmailUser, loginFields,
          loginPassword, logo, message, signUpFields, signUpLink, signUpPassword, username);
    }
    // Turns the recorded id into its package:type/entry resource name, so the message names the
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
