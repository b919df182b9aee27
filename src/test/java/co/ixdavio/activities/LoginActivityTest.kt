package co.ixdavio.activities

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTest() {

    /** Launches the app as the launcher does; without a credential, Capture hands over to login. */
    private fun launchToLogin(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Capture finishes in onCreate, so (as on a phone) it is never started or resumed.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, launcher).create().get()
        assertTrue(capture.isFinishing)
        val next = shadowOf(capture).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<TextView>(id).performClick()
    private fun Activity.message() = findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun logsInWithEmailFromTheLauncher() {
        backend.createUser("lgana", "lgana@example.com", "password1")
        val login = launchToLogin()
        login.type(R.id.login_email_user, "lgana@example.com")
        login.type(R.id.login_password, "wrong-password")
        login.tap(R.id.footer_btn)
        waitUntil { login.message() == app.getString(R.string.invalid_credentials) }

        login.type(R.id.login_password, "password1")
        login.tap(R.id.footer_btn)
        waitUntil { login.isFinishing }
        assertEquals(CaptureActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(APIMgr.getInstance(app).hasCredential())
        assertEquals("lgana", User.retrieve(app)!!.username)
    }

    @Test
    fun signsUpAndRefusesATakenEmail() {
        backend.createUser("lgbo", "lgbo@example.com", "password1")
        val login = launchToLogin()
        login.tap(R.id.sign_up_link)
        login.type(R.id.username, "lgbo2")
        login.type(R.id.email, "lgbo@example.com")
        login.type(R.id.sign_up_password, "password2")
        login.type(R.id.confirm, "password2")
        login.tap(R.id.footer_btn)
        waitUntil { login.message() == app.getString(R.string.email_in_use) }

        login.type(R.id.email, "lgbo2@example.com")
        login.type(R.id.confirm, "password2")
        login.tap(R.id.footer_btn)
        waitUntil { login.isFinishing }
        assertEquals("lgbo2@example.com", User.retrieve(app)!!.email)
    }

    @Test
    fun aPasswordUnder8CharactersIsRefusedBeforeAnyCall() {
        val login = launchToLogin()
        login.tap(R.id.sign_up_link)
        login.type(R.id.username, "lgcy")
        login.type(R.id.email, "lgcy@example.com")
        login.type(R.id.sign_up_password, "short12")
        login.type(R.id.confirm, "short12")
        login.tap(R.id.footer_btn)
        settle()
        assertEquals(app.getString(R.string.password_length), login.message())
        assertFalse(login.isFinishing)
        // Had the sign-up reached the server, the name would now be taken.
        backend.createUser("lgcy", "lgcy@example.com", "password1")
        assertNull(User.retrieve(app))
    }

    @Test
    fun resetsAPasswordAndReportsAnUnknownUser() {
        backend.createUser("lgdi", "lgdi@example.com", "password1")
        val login = launchToLogin()
        login.tap(R.id.footer_link)
        login.type(R.id.forgot_email_user, "nobody@example.com")
        login.tap(R.id.footer_btn)
        waitUntil { login.message() == app.getString(R.string.reset_failed) }

        login.type(R.id.forgot_email_user, "lgdi@example.com")
        login.tap(R.id.footer_btn)
        waitUntil { login.message() == app.getString(R.string.reset) }
    }
}
