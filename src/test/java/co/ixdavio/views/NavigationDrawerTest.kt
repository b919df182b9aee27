/*
 * Exercises the app's left navigation drawer under Robolectric. Each test signs in, builds
 * SettingsActivity and opens the drawer whose RecyclerView sits directly inside a DrawerLayout,
 * then taps rows by their text through the Rows helpers. The tests check which rows a signed-in
 * user sees and where each row leads: Intercom spaces, started activities, or finishing the
 * current screen. They also check that logging out clears the stored credential and starts
 * LoginActivity in a cleared task. The last test checks that Upgrade shows the subscription page
 * in a dialog and leaves the list once the backend marks the user paid.
 */
package co.ixdavio.views

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.activities.LoginActivity
import co.ixdavio.activities.SettingsActivity
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.User
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.PaidUser
import java.net.HttpURLConnection
import java.net.URL

class NavigationDrawerTest : AppTest() {

    private fun openDrawer(): Activity {
        // setup() takes the activity through create, start and resume, so the drawer's views exist
        // before they are looked up; openDrawer with false skips the slide animation.
        val a = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        (list(a).parent as DrawerLayout).openDrawer(GravityCompat.START, false)
        settle()
        return a
    }

    /**
     * The drawer's RecyclerView; openDrawer relies on its parent being the DrawerLayout itself.
     */
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.leftDrawer)

    private fun tap(a: Activity, title: String) {
        // tapRow scrolls down from the top until a row shows the title, and fails with the list's
        // texts if none does.
        list(a).tapRow(title)
        settle()
    }

    @Test
    fun showsTheUserAndEveryEntryReachesItsScreen() {
        val name = signIn()
        val a = openDrawer()
        // The first two rows are built from the name signIn returns. rowTexts keeps each text once
        // in first-seen order, so a repeated text would show up only once here.
        assertEquals(listOf("$name@example.com", name, "Scan", "Collection", "Statistics", "Decks", "CardBot", "Tutorial",
            "Support", "Chat", "Settings", "Log out", "Upgrade"), list(a).rowTexts())
        tap(a, "Support")
        assertEquals(IntercomSpace.HelpCenter, Intercom.client().presented)
        tap(a, "Chat")
        assertEquals(IntercomSpace.Messages, Intercom.client().presented)
        tap(a, "Settings")
        // Settings is the screen already open, so its row must start nothing and leave this
        // activity running.
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
        // Each pair is a row title and the simple class name of the activity its tap must start.
        for ((entry, screen) in listOf("Collection" to "CollectionActivity", "Statistics" to "StatisticsActivity",
                "Decks" to "DecksActivity", "CardBot" to "CardBotConnectActivity", "Tutorial" to "TipsActivity")) {
            tap(a, entry)
            val started = shadowOf(a).nextStartedActivity
            // resolveActivity maps the started intent to its declared activity, and
            // substringAfterLast compares only the simple name: a name ending in ".TipsActivity"
            // gives "TipsActivity".
            assertEquals(screen, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name.substringAfterLast('.'))
        }
        // Scan goes last because it finishes the activity, and the earlier taps need it still
        // open.
        tap(a, "Scan")
        assertTrue(a.isFinishing)
    }

    @Test
    fun logsOutBackToLoginWithTheCredentialGone() {
        signIn()
        val a = openDrawer()
        tap(a, "Log out")
        val started = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK, so the signed-in screens do
        // not stay behind it in the task.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)
        // The in-memory state and the saved preference are both checked, so a credential left on
        // disk would still fail the test.
        assertFalse(APIMgr.getInstance(app).hasCredential())
        assertNull(app.getSharedPreferences("CurrentUser", 0).getString("oauthCredentials", null))
    }

    @Test
    fun upgradeShowsTheSubscriptionPageAndGoesOnceTheUserHasPaid() {
        val name = signIn()
        val a = openDrawer()
        tap(a, "Upgrade")
        // The dialog appears later rather than at once, so the test polls for it before reading
        // it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val page = shadowOf(dialog.findViewById<WebView>(R.id.dialogWebView)).lastLoadedUrl
        assertEquals("http://127.0.0.1:18080/settings/subscription", page)
        // Fetching the URL proves the backend really serves HTML there, not only that the WebView
        // was pointed at it.
        assertTrue((URL(page).openConnection() as HttpURLConnection).contentType.startsWith("text/html"))

        // Paid on that page (only a test may make a user paid): closing the dialog re-reads the user.
        PaidUser.make(backend, name)
        dialog.findViewById<View>(R.id.closeDialogButton).performClick()
        // The Upgrade row disappearing shows that the list was rebuilt from the re-read user.
        waitUntil { "Upgrade" !in list(a).rowTexts() }
        assertTrue(User.retrieve(app)!!.subscription)
    }
}
