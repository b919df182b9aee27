/*
 * Tests SettingsActivity's preference rows against the test backend. Each test taps a row by its
 * title in the PreferencesFragment list, then checks the stored User, the local Preferences or a
 * toast. Server refusals come from backend.expireTokens. Lifecycle steps placed inside
 * synchronized(backend) run while the test holds the backend's monitor.
 */
package co.ixdavio.activities

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.User
import co.ixdavio.utilities.Preferences
import co.ixdavio.views.row
import co.ixdavio.views.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.backend.PaidUser

class SettingsActivityTest : AppTest() {

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()

    /** Taps a preference row once the fragment is up (after the user was read). */
    private fun SettingsActivity.tap(title: Int) {
        // The wait holds until the fragment exists and has a view. The row is found by its title
        // text, and the !! fails the test if no row matches.
        waitUntil { supportFragmentManager.findFragmentById(R.id.preferences)?.view != null }
        (supportFragmentManager.findFragmentById(R.id.preferences) as SettingsActivity.PreferencesFragment)
            .listView.row(getString(title))!!.performClick()
    }

    /**
     * Reads the preferences from the locally stored User.
     */
    private fun prefs() = User.retrieve(app)!!.preferences!!

    @Test
    fun theDefaultConditionIsSavedToTheServer() {
        signIn()
        val a = open().get()
        a.tap(R.string.pref_title_default_condition)
        settle()
        a.supportFragmentManager.findFragmentByTag("condition_sheet")!!.requireView()
            .findViewById<RecyclerView>(R.id.sheet_list).tapRow("Lightly Played")
        settle()
        var read = false
        // Re-reading the user from the server makes the stored preferences show what the server
        // kept, not only the local change.
        APIMgr.getInstance(app).getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() { read = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { read }
        assertEquals("Lightly Played", prefs().collection!!.condition)
        // The same choice also reaches the scan condition preference.
        assertEquals("Lightly Played", Preferences.getScanConditionPrefs(app))
    }

    @Test
    fun aRefusedChangeIsRolledBack() {
        signIn()
        val a = open().get()
        // The server no longer takes the session's token, so it refuses the change.
        backend.expireTokens()
        a.tap(R.string.pref_title_public_collection)
        // The switch flips locally at once, before the server answers.
        assertTrue(prefs().privacy!!.public_collection!!)
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.update_user_preferences_unavailable) }
        // After the refusal toast, the value is back to false.
        assertFalse(prefs().privacy!!.public_collection!!)
    }

    @Test
    fun answersArrivingAfterTheUserLeftAreHandledQuietly() {
        signIn()
        // The user leaves while the server is still busy, then comes back, flips a switch the server refuses and leaves at once.
        synchronized(backend) { open().pause().stop() }
        // settle lets the answers to the left screen arrive while it is stopped.
        settle()
        val a = open()
        settle(1000)
        backend.expireTokens()
        // The tap and the screen's teardown happen while the lock is held. The refusal then
        // arrives after the screen is destroyed, and the rollback must still reach the stored
        // user.
        synchronized(backend) { a.get().tap(R.string.pref_title_public_collection); a.pause().stop().destroy() }
        waitUntil { !prefs().privacy!!.public_collection!! }
    }

    @Test
    fun theScanningSwitchesAndResetTipsReachWhatTheAppReads() {
        signIn()
        val a = open().get()
        a.tap(R.string.pref_title_camera_type)
        a.tap(R.string.pref_title_hq_images)
        // Both switches being on shows the taps reached the values the app reads.
        assertTrue(Preferences.useCamera1(app) && Preferences.loadHQImagesOnMobileNetwork(app))
        Preferences.preventTutorialPrompts(app)
        Preferences.needsCaptureHelp(app)
        a.tap(R.string.pref_title_reset)
        // Reset clears the prevented-prompts flag and makes capture help needed again.
        assertFalse(Preferences.hasPreventedTutorialPrompts(app))
        assertTrue(Preferences.needsCaptureHelp(app))
    }

    @Test
    fun aResumedScreenReReadsTheUser() {
        val name = signIn()
        val settings = open()
        settle(1000)
        // The user is upgraded on the server after the screen has read them. Pausing and resuming
        // must read the user again to see it.
        PaidUser.make(backend, name)
        settings.pause().resume()
        waitUntil { User.retrieve(app)!!.subscription }
    }
}
