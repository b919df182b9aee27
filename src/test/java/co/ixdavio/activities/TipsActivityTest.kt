/*
 * Drives the tips and tutorial screen in Robolectric: each test signs in, builds activities from
 * the intents the app itself starts, and clicks through their views. launch opens the capture
 * screen from the package's launch intent with the camera permission granted. The first-launch
 * tests then open the tips screen from whatever capture started, while open builds it from any
 * intent given. Pager pages are reached by setting currentItem one index at a time and settling
 * before requireView reads a page's view. Preferences are read afterwards to check what a flow
 * stored.
 */
package co.ixdavio.activities

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.model.StatusItem
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.RecycleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TipsActivityTest : AppTest() {

    /** The app launched as the launcher does, up to the phone reporting its camera open. */
    private fun launch(): CaptureActivity {
        // The permission is granted before the activity is built, so it already holds when setup
        // runs create, start and resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, launcher).setup().get()
        // The camera-open callback is invoked directly rather than through any camera. settle then
        // lets the work it queued run before the screen is inspected.
        capture.onCameraOpenSuccess()
        settle()
        return capture
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(TipsActivity::class.java, intent).setup().get()

    @Test
    fun theFirstLaunchRunsTheTutorialThenScans() {
        signIn()
        val capture = launch()
        // On a first launch the capture screen finishes itself, and the next intent it started is
        // the one used to open the tips screen.
        assertTrue(capture.isFinishing)
        val tips = open(shadowOf(capture).nextStartedActivity)
        tips.findViewById<View>(R.id.start_tutorial_btn).performClick()
        val pager = tips.findViewById<ViewPager>(R.id.pager)
        // Walks pages 1 up to PAGE_COUNT - 1 in order; if PAGE_COUNT were 4, the pager would visit
        // 1, 2 and 3. It ends on the last page, whose view holds the contact and close buttons.
        for (i in 1 until TipsActivity.PAGE_COUNT) pager.currentItem = i
        settle()
        val end = (pager.adapter as FragmentPagerAdapter).getItem(TipsActivity.PAGE_COUNT - 1).requireView()
        end.findViewById<View>(R.id.contact_btn).performClick()
        // The contact button starts an intent that carries the mail intent in EXTRA_INTENT, as a
        // chooser does, so the send action is read from that inner intent.
        val mail = shadowOf(tips).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)

        end.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(tips.isFinishing)
        // Closing the last page starts capture again and ends the first launch, which firstLaunch
        // then reports as false.
        assertEquals(CaptureActivity::class.java.name, shadowOf(tips).nextStartedActivity.component!!.className)
        assertFalse(Preferences.firstLaunch(app))
    }

    @Test
    fun theTutorialsFirstPageShowsInItsDarkScheme() {
        signIn()
        val tips = open(shadowOf(launch()).nextStartedActivity)
        // As the user taps to start, before any page is swiped.
        tips.findViewById<View>(R.id.start_tutorial_btn).performClick()
        val first = (tips.findViewById<ViewPager>(R.id.pager).adapter as FragmentPagerAdapter).getItem(0).requireView()
        val light = app.getColor(R.color.lightest_grey)
        // Colours are compared as resolved ints from the app's colour resources: a dark background
        // with the lightest grey used for both the title and the first page's message.
        assertEquals(app.getColor(R.color.dark_grey), (tips.findViewById<View>(R.id.background).background as ColorDrawable).color)
        assertEquals(light, tips.findViewById<TextView>(R.id.tip_title).currentTextColor)
        assertEquals(light, first.findViewById<TextView>(R.id.upgrade_message).currentTextColor)
    }

    @Test
    fun theQuickTipsOfTheNeedHelpPromptCanStopThePrompt() {
        signIn()
        // Past the first launch, with the capture help seen.
        Preferences.firstLaunch(app)
        Preferences.endFirstLaunch(app)
        Preferences.needsCaptureHelp(app)
        val capture = launch()
        // As the prompt's tap opens them (CaptureTest covers the prompt itself).
        val tips = open(Intent(capture, TipsActivity::class.java)
            .putExtra("tips_type", TipsActivity.TipsType.CardScanningQuick.value).putExtra("user_request", true))
        // With the quick type and user_request extras, the screen opens directly on the quick
        // tips, titled with tips_title_quick.
        assertEquals(app.getString(R.string.tips_title_quick), tips.findViewById<TextView>(R.id.tip_title).text)
        // prevent_btn finishes the screen. The check after promptForTips shows it also keeps the
        // need-help prompt out of capture's status list.
        tips.findViewById<View>(R.id.prevent_btn).performClick()
        assertTrue(tips.isFinishing)

        capture.promptForTips()
        settle()
        // Each status item is reduced to its inspect text, so the prompt's string can be looked
        // for among them.
        val shown = (capture.binding.statusView.adapter as RecycleAdapter).getItems().map { (it as StatusItem).inspect() }
        assertFalse(app.getString(R.string.need_help_prompt) in shown)
    }

    @Test
    fun aTutorialStartedAgainAfterTheScreenIsRecreatedShowsItsTipsAndCloses() {
        signIn()
        // The controller is kept rather than only its activity, so recreate can later rebuild the
        // screen as a configuration change would.
        val screen = Robolectric.buildActivity(TipsActivity::class.java, Intent(app, TipsActivity::class.java).putExtra("user_request", true)).setup()
        screen.get().findViewById<View>(R.id.start_tutorial_btn).performClick()
        settle()
        // A rotation: the screen comes back on its start view, and the user starts again.
        val tips = screen.recreate().get()
        tips.findViewById<View>(R.id.start_tutorial_btn).performClick()
        val pager = tips.findViewById<ViewPager>(R.id.pager)
        settle()
        // Each call asks the adapter for the fragment at that index and reads its current view.
        val page = { i: Int -> (pager.adapter as FragmentPagerAdapter).getItem(i).requireView() }
        // The first page's message must be surface_tip_neg, which shows the recreated screen bound
        // its tips again.
        assertEquals(app.getString(R.string.surface_tip_neg), page(0).findViewById<TextView>(R.id.upgrade_message).text)
        for (i in 1 until TipsActivity.PAGE_COUNT) pager.currentItem = i
        settle()
        page(TipsActivity.PAGE_COUNT - 1).findViewById<View>(R.id.close_btn).performClick()
        assertTrue(tips.isFinishing)
    }
}
