/*
 * Runs login and sign-up from a cold launch with no stored credential. The launcher intent builds
 * CaptureActivity, which finishes and starts LoginActivity, and that started intent builds the
 * login screen. Helpers type into fields, tap the footer buttons and wait for the message view to
 * show a given string. Users are seeded in the test backend. Success is checked by the login
 * screen finishing with Capture as its next activity, plus the stored credential and User.
 */
package co.ixdavio.activities

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTest() {

    /** The app launched as the launcher does: without a credential, Capture hands over to login in onCreate. */
    private fun launchToLogin(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Only create() is run because Capture finishes during onCreate. Going further through the
        // lifecycle is not needed to get its next intent.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, launcher).create().get()
        assertTrue(capture.isFinishing)
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(capture).nextStartedActivity).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<TextView>(id).performClick()
    /**
     * Waits until the message view's text equals the given string resource.
     */
    private fun Activity.shows(id: Int) = waitUntil { findViewById<TextView>(R.id.message).text == getString(id) }

    @Test
    fun logsInByEmailAfterAWrongPasswordAndAReset() {
        backend.createUser("lgana", "lgana@example.com", "password1")
        val login = launchToLogin()
        login.type(R.id.login_email_user, "lgana@example.com")
        login.type(R.id.login_password, "wrong-password")
        login.tap(R.id.footer_btn)
        login.shows(R.string.invalid_credentials)

        // The footer link switches to the forgot-password form. Tapping it again later returns to
        // login.
        login.tap(R.id.footer_link)
        login.type(R.id.forgot_email_user, "nobody@example.com")
        login.tap(R.id.footer_btn)
        // A reset for an unknown email fails, and one for the seeded email succeeds.
        login.shows(R.string.reset_failed)
        login.type(R.id.forgot_email_user, "lgana@example.com")
        login.tap(R.id.footer_btn)
        login.shows(R.string.reset)

        login.tap(R.id.footer_link)
        login.type(R.id.login_password, "password1")
        login.tap(R.id.footer_btn)
        waitUntil { login.isFinishing }
        // A successful login finishes this screen and starts Capture.
        assertEquals(CaptureActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(APIMgr.getInstance(app).hasCredential())
        assertEquals("lgana", User.retrieve(app)!!.username)
    }

    @Test
    fun signUpRefusesAShortPasswordBeforeAnyCallAndATakenEmail() {
        backend.createUser("lgbo", "lgbo@example.com", "password1")
        val login = launchToLogin()
        login.tap(R.id.sign_up_link)
        login.type(R.id.username, "lgcy")
        login.type(R.id.email, "lgbo@example.com")
        login.type(R.id.sign_up_password, "short12")
        login.type(R.id.confirm, "short12")
        login.tap(R.id.footer_btn)
        login.shows(R.string.password_length)
        // The refusal clears the password field.
        assertEquals("", login.findViewById<EditText>(R.id.sign_up_password).text.toString())
        // settle lets any pending work run before the message is checked again.
        settle()
        // Had the sign-up gone out, the server's answer (email in use) would now be showing.
        login.shows(R.string.password_length)

        login.type(R.id.sign_up_password, "password2")
        login.type(R.id.confirm, "password2")
        login.tap(R.id.footer_btn)
        // With a long enough password the request goes out, and the server refuses the taken
        // email.
        login.shows(R.string.email_in_use)

        // Only the email changes. The other fields keep what was typed.
        login.type(R.id.email, "lgcy@example.com")
        login.tap(R.id.footer_btn)
        waitUntil { login.isFinishing }
        assertEquals("lgcy@example.com", User.retrieve(app)!!.email)
    }
}
