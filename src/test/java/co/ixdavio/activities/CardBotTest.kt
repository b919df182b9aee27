/*
 * Drives the card-robot pairing screen end to end against the test backend. Each test signs in,
 * opens CardBotConnectActivity, types a robot ID and token and taps Connect, then reads the
 * reporting text and button visibility while waitUntil holds until a status string appears. Scan
 * options go through FilterTabActivity: the menu starts it for a result, a parcelled copy of that
 * intent builds the options screen, and its result intent is handed back with receiveResult before
 * Start is tapped. Some tests also call APIMgr directly to check what reached the server, such as
 * the collection total.
 */
package co.ixdavio.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.CardBot
import co.ixdavio.model.CardBotScanOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CardBotTest : AppTest() {
    private lateinit var bot: CardBotConnectActivity

    /**
     * The default ID and token pair successfully in these tests, and the error test overrides only
     * the ID. Connect is tapped without waiting, so each caller waits for the outcome it expects.
     */
    private fun open(id: String = "CB-0001", token: String = "1234") {
        signIn()
        bot = Robolectric.buildActivity(CardBotConnectActivity::class.java, Intent(app, CardBotConnectActivity::class.java)).setup().get()
        bot.findViewById<TextView>(R.id.deviceIDText).text = id
        bot.findViewById<TextView>(R.id.tokenText).text = token
        bot.findViewById<View>(R.id.connectButton).performClick()
    }

    private fun pair() {
        open()
        // Pairing counts as done only once the reporting text equals the cardbot_paired string.
        // Button checks made before that could see the pre-pairing layout.
        waitUntil { text() == bot.getString(R.string.cardbot_paired) }
    }

    private fun startScan() {
        click(R.id.startButton)
        // The first report after Start formats cardbot_scanning_counts with 1 and 0. Waiting for
        // that text shows the robot took the command before the test goes on.
        waitUntil { text() == bot.getString(R.string.cardbot_scanning_counts, 1, 0) }
    }

    /**
     * If reportingText is absent, the safe call yields null and toString gives the text "null", so
     * comparisons fail instead of throwing.
     */
    private fun text() = bot.findViewById<TextView>(R.id.reportingText)?.text.toString()
    private fun click(id: Int) = bot.findViewById<View>(id).performClick()
    private fun visible(id: Int) = bot.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The callback fills value, and the wait holds until it is set. Any server error fails the
     * test through AssertionError.
     */
    private fun collectionValue(): Int {
        var value: Int? = null
        APIMgr.getInstance(app).getCollectionTotals(object : APIMgr.APIPayloadCallback<Int> {
            override fun onSuccess(data: Int) { value = data }
            override fun onError(message: String) = throw AssertionError(message)
        })
        waitUntil { value != null }
        return value!!
    }

    /** Opens the scan options as the menu does; returns the options screen on its Options page. */
    private fun openOptions(): Pair<Intent, FilterTabActivity> {
        shadowOf(bot).clickMenuItem(R.id.cardbot_scan_options)
        // The started intent is kept and returned so the result can later be delivered against
        // this same request.
        val started = shadowOf(bot).nextStartedActivityForResult.intent
        // As on the phone, the options screen gets its own (parcelled) copy of the intent.
        val copy = Parcel.obtain().run { started.writeToParcel(this, 0); setDataPosition(0); Intent.CREATOR.createFromParcel(this) }
        val filters = Robolectric.buildActivity(FilterTabActivity::class.java, copy).setup().get()
        // Idling the main looper lets the tab switch commit, so rows() can find the "OPTIONS"
        // fragment.
        filters.findViewById<View>(R.id.options_tab_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return started to filters
    }

    /**
     * The preference list is measured unconstrained and laid out at 1000 by 2000 so its children
     * exist now. Only rows that fit in that height are returned, in list order.
     */
    private fun rows(filters: FilterTabActivity) =
        (filters.supportFragmentManager.findFragmentByTag("OPTIONS") as PreferenceFragmentCompat).listView.let { list ->
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }
        }

    @Test
    fun pairsTheRobotFromItsIdAndToken() {
        pair()
        // A paired screen shows Start and Disconnect but not Stop.
        assertTrue(visible(R.id.startButton) && visible(R.id.disconnectButton))
        assertFalse(visible(R.id.stopButton))
    }

    @Test
    fun startsAScanAndShowsTheRobotsReportsUntilItCompletes() {
        pair()
        startScan()
        assertTrue(visible(R.id.stopButton) && visible(R.id.progress))
        waitUntil { // the screen polls every POLL_INTERVAL until the robot's hopper is done
            // Each pass advances the main looper by one poll interval, so the screen runs its next
            // poll before the text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CardBotConnectActivity.POLL_INTERVAL))
            text() == bot.getString(R.string.cardbot_scan_completed)
        }
        assertTrue(visible(R.id.startButton))
        // A scan run with default options adds cards, so the total rises above zero.
        assertTrue(collectionValue() > 0)
    }

    @Test
    fun scanOptionsChosenBeforeTheScanReachTheRobot() {
        pair()
        val (started, filters) = openOptions()
        rows(filters)[0].performClick() // "Add cards to collection" off
        shadowOf(filters).clickMenuItem(R.id.save)
        // The saved options go back to the connect screen as the menu's activity result, before
        // Start, so they apply to the scan that follows.
        shadowOf(bot).receiveResult(started, Activity.RESULT_OK, shadowOf(filters).resultIntent)
        startScan()
        // With adding turned off, the completed scan leaves the collection total at 0.
        assertEquals(0, collectionValue())
    }

    @Test
    fun uploadImagesSavedIsWhatItsSwitchShowsAfterAddCardsGoesOffAndOn() {
        pair()
        val (_, filters) = openOptions()
        // "Upload images" (row 5) on, then "Add cards to collection" off and on again.
        for (i in listOf(5, 0, 0)) rows(filters)[i].performClick()
        // switchWidget is the preference library's switch view, so its checked state is what the
        // user sees on row 5.
        val shown = rows(filters)[5].findViewById<View>(androidx.preference.R.id.switchWidget) as Checkable
        shadowOf(filters).clickMenuItem(R.id.save)
        // The saved value is compared with the switch's state, not with a fixed value.
        val saved = shadowOf(filters).resultIntent.getSerializableExtra(FilterTabActivity.EXTRA_CARDBOT_OPTIONS) as CardBotScanOptions
        assertEquals(shown.isChecked, saved.uploadImages)
    }

    @Test
    fun optionsAreReadOnlyWhileTheRobotRuns() {
        pair()
        startScan()
        val (_, filters) = openOptions()
        // While a scan runs, every row must be disabled or unclickable, and Save must be hidden.
        assertTrue(rows(filters).none { it.isEnabled && it.isClickable })
        assertFalse(shadowOf(filters).optionsMenu.findItem(R.id.save).isVisible)
    }

    @Test
    fun anUnknownRobotOrWrongTokenGetsTheCardBotErrorAndStaysOnPairing() {
        // An unknown ID gets the "Invalid CardBot ID" toast.
        open(id = "CB-9999")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Invalid CardBot ID" }
        // Resetting the toast record stops the second wait from passing on the first toast.
        ShadowToast.reset()
        // Next comes a known ID with a wrong token, which is expected to give the same toast text.
        bot.findViewById<TextView>(R.id.tokenText).text = "0000"
        bot.findViewById<TextView>(R.id.deviceIDText).text = "CB-0001"
        click(R.id.connectButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Invalid CardBot ID" }
        // The Connect button still showing means the screen stayed on pairing.
        assertTrue(bot.findViewById<View>(R.id.connectButton).isShown)
    }

    @Test
    fun aCommandTheRobotRefusesShowsItsError() {
        pair()
        startScan()
        // The robot finishes its hopper before this screen polls again, so STOP is refused.
        repeat(4) {
            // Each of the four report reads is awaited before the next starts. They go straight
            // through APIMgr, so the screen's own display is not refreshed by them.
            var done = false
            APIMgr.getInstance(app).getCardBotReports("CB-0001", object : APIMgr.APIPayloadCallback<ArrayList<CardBot.Report>> {
                override fun onSuccess(data: ArrayList<CardBot.Report>) { done = true }
                override fun onError(message: String) = throw AssertionError(message)
            })
            waitUntil { done }
        }
        click(R.id.stopButton)
        // The refused Stop shows the generic server_issue toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == bot.getString(R.string.server_issue) }
    }

    @Test
    fun disconnectReturnsToPairing() {
        pair()
        click(R.id.disconnectButton)
        waitUntil { bot.findViewById<View>(R.id.connectButton)?.isShown == true }
        // After disconnecting, the reporting view is no longer in the hierarchy, so the lookup
        // returns null.
        assertEquals(null, bot.findViewById<View>(R.id.reportingText))
    }
}
