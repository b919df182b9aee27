package co.ixdavio.managers

import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class APIMgrTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use calls getInstance again and picks up a new
     * instance after the instance field has been reset.
     */
    private val api get() = APIMgr.getInstance(app)

    /**
     * Reduces the callback to one string: "ok" on success, otherwise the error text, so a test can
     * compare it directly.
     */
    private fun currentUser(): String? {
        var result: String? = null
        api.getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(error: String) { result = error }
        })
        waitUntil { result != null }
        return result
    }

    @Test
    fun logsInAndReadsTheCurrentUser() {
        val name = signIn()
        assertTrue(api.hasCredential())
        assertEquals(name, User.retrieve(app)!!.username)
        assertEquals("ok", currentUser())
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        signIn()
        // As on a launch after the token's hour: the stored credential has expired, and so has the server's token.
        val before = storedCredential()!!.replace(Regex("\"expiresAt\":\\d+"), "\"expiresAt\":0")
        // commit writes synchronously, so the fresh APIMgr built after the reset reads the edited
        // credential.
        app.getSharedPreferences("CurrentUser", 0).edit().putString("oauthCredentials", before).commit()
        reset(APIMgr::class.java, "instance")
        backend.expireTokens()
        assertEquals("ok", currentUser())
        // A changed credential shows that the refreshed token was written back, and the "ok" above
        // shows that the retried call then succeeded.
        assertNotEquals(before, storedCredential())
    }

    @Test
    fun aWrongPasswordReachesTheCallbackAsInvalidCredentials() {
        val name = signIn()
        var error: String? = null
        api.login(name, "wrong-password", object : APIMgr.APICallback {
            // Reaching success with a wrong password fails the test at once instead of letting
            // waitUntil run on.
            override fun onSuccess() = throw AssertionError("logged in")
            override fun onError(message: String) { error = message }
        })
        waitUntil { error != null }
        // The message must be the app's localized invalid-credentials string, not the server's raw
        // error text.
        assertEquals(app.getString(R.string.invalid_credentials), error)
    }

    private fun storedCredential() = app.getSharedPreferences("CurrentUser", 0).getString("oauthCredentials", null)
}
