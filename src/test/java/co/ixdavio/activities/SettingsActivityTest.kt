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
import stubs.backend.BackendServer

class SettingsActivityTest : AppTest() {

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()

    /** The preferences list, once the fragment has been put up after the user was read. */
    private fun list(a: SettingsActivity): RecyclerView {
        waitUntil { a.supportFragmentManager.findFragmentById(R.id.preferences)?.view != null }
        return (a.supportFragmentManager.findFragmentById(R.id.preferences) as SettingsActivity.PreferencesFragment).listView
    }

    private fun storedUser() = User.retrieve(app)!!

    private fun reread() {
        var done = false
        APIMgr.getInstance(app).getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { done }
    }

    @Test
    fun theDefaultConditionIsSavedToTheServer() {
        signIn()
        val a = open().get()
        list(a).row(app.getString(R.string.pref_title_default_condition))!!.performClick()
        settle()
        val sheet = a.supportFragmentManager.findFragmentByTag("condition_sheet")!!
        sheet.requireView().findViewById<RecyclerView>(R.id.sheet_list).tapRow("Lightly Played")
        settle()
        assertTrue(list(a).row("Lightly Played") != null)
        reread()
        assertEquals("Lightly Played", storedUser().preferences!!.collection!!.condition)
        assertEquals("Lightly Played", Preferences.getScanConditionPrefs(app))
    }

    @Test
    fun aRefusedChangeIsRolledBack() {
        signIn()
        val a = open().get()
        val rows = list(a)
        // The server no longer takes the session's token, so it refuses the change.
        backend.expireTokens()
        rows.row(app.getString(R.string.pref_title_public_collection))!!.performClick()
        assertTrue(storedUser().preferences!!.privacy!!.public_collection!!)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_user_preferences_unavailable) }
        assertFalse(storedUser().preferences!!.privacy!!.public_collection!!)
    }

    @Test
    fun theScanningSwitchesAndResetTipsReachWhatTheAppReads() {
        signIn()
        val a = open().get()
        val rows = list(a)
        rows.row(app.getString(R.string.pref_title_camera_type))!!.performClick()
        rows.row(app.getString(R.string.pref_title_hq_images))!!.performClick()
        assertTrue(Preferences.useCamera1(app))
        assertTrue(Preferences.loadHQImagesOnMobileNetwork(app))

        Preferences.preventTutorialPrompts(app)
        Preferences.needsCaptureHelp(app)
        rows.row(app.getString(R.string.pref_title_reset))!!.performClick()
        assertFalse(Preferences.hasPreventedTutorialPrompts(app))
        assertTrue(Preferences.needsCaptureHelp(app))
    }

    @Test
    fun aResumedScreenReReadsTheUser() {
        val name = signIn()
        val settings = open()
        list(settings.get())
        BackendServer.setSubscription(name, true)
        settings.pause().resume()
        waitUntil { storedUser().subscription }
    }
}
