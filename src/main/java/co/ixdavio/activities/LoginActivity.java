/*
 * Drives the sign-in screen, which holds three field groups (login, sign-up and password reset) in
 * one layout and shows one at a time. showForm hides all the groups, reveals the chosen one and
 * rewires the shared footer button and link, so the same two widgets trigger different actions for
 * each form. Each action reads its fields, may validate them locally with checkFields, then calls
 * APIMgr with a callback. On error the callback writes into the shared message view; on success it
 * moves on to CaptureActivity or shows a confirmation. The binding and api fields are set in
 * onCreate and used by every later handler.
 */
package co.ixdavio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.ixdavio.R;
import co.ixdavio.application.Application;
import co.ixdavio.databinding.ActivityLoginBinding;
import co.ixdavio.managers.APIMgr;
import co.ixdavio.model.User;
import co.ixdavio.utilities.Logger;

import com.facebook.appevents.AppEventsLogger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.intercom.android.sdk.Intercom;

/**
 * Login activity
 */
public class LoginActivity extends Activity {

    /**
     * View binding inflated in onCreate; every handler reaches the form widgets through it, so it
     * must be set before the first showForm call.
     */
    private ActivityLoginBinding binding;
    /**
     * API client obtained once per activity instance; login, signUp and resetPassword all send
     * their requests through it.
     */
    private APIMgr api;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.INSTANCE.i("onCreate");

        // The binding is created before anything touches its views, because the prefill and
        // showForm below depend on it.
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        api = APIMgr.getInstance(this);
        // Prefills the login field with the stored username when a saved user exists; with none
        // stored, the field is left as laid out.
        User user = User.retrieve(this);
        if (user != null) {
            binding.loginEmailUser.setText(user.username);
        }

        // Opens the sign-up group; showForm then hides this link while the sign-up or reset group
        // is shown.
        binding.signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showForm(binding.signUpFields);
            }
        });

        // Starts on the login group, so the footer button and link have listeners as soon as the
        // screen appears.
        showForm(binding.loginFields);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.INSTANCE.i("onResume");

        // Hides Intercom in-app messages while this screen is in the foreground.
        Intercom.client().setInAppMessageVisibility(Intercom.GONE);

        ((Application) getApplication()).activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.INSTANCE.i("onPause");

        ((Application) getApplication()).activityOnPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back from the sign-up or reset group returns to the login group instead of closing the
        // activity; back behaves normally only while the login group is shown.
        if (binding.loginFields.getVisibility() == View.GONE) {
            showForm(binding.loginFields);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears any previous message, hides all three groups, then shows the requested view and
     * rebinds the footer; a view other than the three groups would leave every group hidden and
     * the footer listeners unchanged.
     */
    private void showForm(View view) {
        showMessage("", false);
        binding.signUpFields.setVisibility(View.GONE);
        binding.forgotFields.setVisibility(View.GONE);
        binding.loginFields.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        setFooterButtonActions(view);
    }

    /**
     * Each branch replaces the previous listeners, so the footer acts on the group last passed in:
     * on login the button logs in and the link opens reset; on sign-up and reset the link goes
     * back to login.
     */
    private void setFooterButtonActions(View view) {
        // set the click actions like we're using a state machine
        if (view == binding.loginFields) {
            binding.footerBtn.setText(R.string.action_login);
            binding.footerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    login();
                }
            });
            binding.footerLink.setText(R.string.label_forgot);
            binding.footerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showForm(binding.forgotFields);
                }
            });
            binding.signUpLink.setVisibility(View.VISIBLE);
        } else if (view == binding.signUpFields) {
            binding.footerBtn.setText(R.string.action_sign_up);
            binding.footerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    signUp();
                }
            });
            binding.footerLink.setText(R.string.label_back);
            binding.footerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showForm(binding.loginFields);
                }
            });
            binding.signUpLink.setVisibility(View.GONE);
        } else if (view == binding.forgotFields) {
            binding.footerBtn.setText(R.string.action_reset);
            binding.footerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    resetPassword();
                }
            });
            binding.footerLink.setText(R.string.label_back);
            binding.footerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showForm(binding.loginFields);
                }
            });
            binding.signUpLink.setVisibility(View.GONE);
        }
    }

    /**
     * Only the login identifier and password go to checkFields; the other arguments are null, so
     * their checks are skipped.
     */
    private void login() {
        String email_user = binding.loginEmailUser.getText().toString();
        String password = binding.loginPassword.getText().toString();
        showMessage("", false);
        Logger.INSTANCE.i("Logging in");

        // When the check passes, shows a progress message and closes the keyboard before the
        // request; success opens CaptureActivity, and an error shows the API's text in red.
        if (checkFields(email_user, null, null, password, null)) {
            showMessage(getResources().getString(R.string.logging_in), false);
            Application.closeKeyboard(LoginActivity.this);
            api.login(email_user, password, new APIMgr.APICallback() {
                @Override
                public void onSuccess() {
                    transitionCaptureActivity();
                }

                @Override
                public void onError(String err) {
                    showMessage(err, true);
                }
            });
        }
    }

    private void signUp() {
        String username = binding.username.getText().toString();
        String email = binding.email.getText().toString();
        String password = binding.signUpPassword.getText().toString();
        String confirm = binding.confirm.getText().toString();
        showMessage("", false);
        Logger.INSTANCE.i("Signing up");

        // All four sign-up fields are validated; the null first argument skips the
        // login-identifier check.
        if (checkFields(null, username, email, password, confirm)) {
            showMessage(getResources().getString(R.string.signing_up), false);
            Application.closeKeyboard(LoginActivity.this);
            api.signUp(username, email, password,
                        new APIMgr.APICallback() {
                @Override
                public void onSuccess() {
                    // The switch to CaptureActivity is started first; the registration event is
                    // then logged to Facebook app events with the method "Android".
                    transitionCaptureActivity();

                    AppEventsLogger logger = AppEventsLogger.newLogger(LoginActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_registration_method", "Android");
                    logger .logEvent("fb_mobile_complete_registration", bundle);
                }

                @Override
                public void onError(String err) {
                    showMessage(err, true);
                }
            });
        }
    }

    private void resetPassword() {
        showMessage("", false);
        Logger.INSTANCE.i("Resetting password");

        // Sends the reset identifier straight to the API without checkFields; success shows the
        // reset confirmation in the normal colour.
        api.resetPassword(binding.forgotEmailUser.getText().toString(),
                            new APIMgr.APICallback() {
            @Override
            public void onSuccess() {
                showMessage(getResources().getString(R.string.reset), false);
            }
            @Override
            public void onError(String err) {
                showMessage(err, true);
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, clearing that field and
     * showing its message in red; a null argument skips its checks. Example: a password of
     * "abc123" fails the length rule (6 < 8) and gets the length message, while an empty one gets
     * the missing-password message. Returns true only when every non-null argument passes.
     */
    private boolean checkFields(String email_user, String u_name, String e_mail, String password,
                                String conf) {
        // check for errors
        if ((email_user != null) && (email_user.length() == 0)) {
            // Which identifier field is cleared depends on whether the login field is visible.
            if (binding.loginEmailUser.getVisibility() == View.VISIBLE) {
                binding.loginEmailUser.setText("");
            } else {
                binding.forgotEmailUser.setText("");
            }
            showMessage(getResources().getString(R.string.no_email_user), true);
            return false;
        }
        if ((u_name != null) && (u_name.length() == 0)) {
            binding.username.setText("");
            showMessage(getResources().getString(R.string.no_username), true);
            return false;
        }
        if ((e_mail != null) && (e_mail.length() == 0)) {
            binding.email.setText("");
            showMessage(getResources().getString(R.string.no_email), true);
            return false;
        }
        // Passwords shorter than 8 characters are rejected; which input gets cleared depends on
        // whether the login password field is on screen.
        if ((password != null) && (password.length() < 8)) {
            if (binding.loginPassword.isShown()) {
                binding.loginPassword.setText("");
            } else {
                binding.signUpPassword.setText("");
            }
            if (password.length() == 0) {
                showMessage(getResources().getString(R.string.no_password), true);
            } else {
                showMessage(getResources().getString(R.string.password_length), true);
            }
            return false;
        }
        if ((conf != null) && (conf.length() == 0)) {
            binding.confirm.setText("");
            showMessage(getResources().getString(R.string.confirm_password), true);
            return false;
        }
        // Reached only with a non-empty confirmation; any difference from the password, including
        // letter case, rejects it.
        if (conf != null && !conf.equals(password)) {
            binding.confirm.setText("");
            showMessage(getResources().getString(R.string.match_password), true);
            return false;
        }
        return true;
    }

    /**
     * Shared status line for progress, success and errors: red for errors, dark grey otherwise;
     * calling it with an empty string and false clears the line.
     */
    private void showMessage(String msg, boolean isError) {
        int resId;
        if (isError) {
            resId = R.color.red;
        } else {
            resId = R.color.dark_grey;
        }
        int color = ContextCompat.getColor(this, resId);
        binding.message.setText(msg);
        binding.message.setTextColor(color);
    }


    /**
     * Finishing after starting CaptureActivity removes this screen from the back stack, so
     * pressing back on the next screen does not return here.
     */
    private void transitionCaptureActivity() {
        Intent nextActivity = new Intent(this, CaptureActivity.class);
        startActivity(nextActivity);
        finish();
    }

}
