/*
 * Checks the statistics dashboard and its set completion and tag detail screens. Collection state
 * is built through the API manager, and values are read back from RecyclerView rows. paidUser and
 * collect prepare the account and cards, blocking until the API answers. row, shown and column
 * wait, scrolling as they go, until a row or text is ready, because sections fill in while
 * loading. Detail screens are reached from a header's chevron, and their options screen is tapped
 * through and saved, with its result passed back through receiveResult.
 */
package co.ixdavio.activities.statistics

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.activities.StatisticsActivity
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.MatchSet
import co.ixdavio.model.StagedCard
import co.ixdavio.model.StagedCardWithMatches
import co.ixdavio.model.Tag
import co.ixdavio.views.tap
import com.github.mikephil.charting.charts.Chart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.PaidUser
import java.time.Duration

class StatisticsTest : AppTest() {
    private val api get() = APIMgr.getInstance(app)

    /** A signed-in user made paid, then read back as the app does on start. */
    private fun paidUser() {
        PaidUser.make(backend, signIn())
        var done = false
        api.getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        // Blocks until the user has been read back, so the dashboard opens with the paid state
        // already known.
        waitUntil { done }
    }

    /** Adds cards to the collection the way staging sends them; gives the new cards' ids. */
    private fun collect(vararg jsonIds: String, tag: String? = null): List<Int> {
        var ids: List<Int>? = null
        // Each id becomes a staged card with no extra matches. A given tag is applied to every
        // card in the call.
        val cards = jsonIds.map { StagedCardWithMatches(StagedCard(), listOf(), MatchSet(jsonId = it)) }
        api.addCards(cards, listOfNotNull(tag?.let { Tag(it) }), object : APIMgr.APIPayloadCallback<APIMgr.AddRemoveCardPayload> {
            override fun onSuccess(payload: APIMgr.AddRemoveCardPayload) { ids = payload.cardUserIds }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { ids != null }
        // The returned ids let a test delete these exact cards later.
        return ids!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun dashboard(): RecyclerView = open(Intent(app, StatisticsActivity::class.java)).findViewById(R.id.statistics_list)

    /** The row at [position] once [ready] holds, scrolled to on each frame as rows grow while loading. */
    private fun row(list: RecyclerView, position: Int, ready: (View) -> Boolean = { true }): View {
        // Each check scrolls to the position and idles 20 ms, then asks ready about the bound row.
        // The default accepts any bound row.
        waitUntil {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(position)?.itemView?.let(ready) == true
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** View [id]'s text in the row at [position], once shown. */
    private fun shown(list: RecyclerView, position: Int, id: Int): String =
        text(row(list, position) { it.findViewById<TextView>(id)?.let { t -> t.isShown && t.text.isNotEmpty() } == true }, id)

    /** View [id]'s texts in every row, once the list has loaded. */
    private fun column(list: RecyclerView, id: Int): List<String> {
        // Waits for the list to be visible, then reads every adapter position, scrolling each one
        // into view.
        waitUntil { list.isShown }
        return (0 until list.adapter!!.itemCount).map { text(row(list, it), id) }
    }

    /** Taps the options row that shows [label], then waits as a user does between taps. */
    private fun tap(list: RecyclerView, label: String) {
        // Only direct TextView children are matched, by exact text, so a label nested deeper would
        // not be found.
        val v = (0 until list.adapter!!.itemCount).asSequence().map { row(list, it) }
            .first { g -> (0 until (g as ViewGroup).childCount).any { (g.getChildAt(it) as? TextView)?.text == label } }
        val x = v.left + v.width / 2f; val y = v.top + v.height / 2f; val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up at the row's centre, 10 ms apart. The following second of idling lets the
        // selection apply before the next tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A pull ends when the spinner's animation does; Robolectric draws no frames, so the end is played here. */
    private fun pull(swipe: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Opens [detail]'s options, taps [labels], saves and hands the result back. */
    private fun chooseOptions(detail: Activity, listId: Int, vararg labels: String) {
        shadowOf(detail).clickMenuItem(R.id.options)
        // The options screen is started for a result. Its result code and intent are taken after
        // save and handed to the detail screen.
        val started = shadowOf(detail).nextStartedActivityForResult
        val options = open(started.intent)
        labels.forEach { tap(options.findViewById(listId), it) }
        shadowOf(options).clickMenuItem(R.id.save)
        shadowOf(detail).receiveResult(started.intent, shadowOf(options).resultCode, shadowOf(options).resultIntent)
    }

    /** Opens what the chevron of the dashboard's header at [position] starts. */
    private fun openFromHeader(position: Int): Activity {
        // The dashboard is opened anew, and its header's chevron starts the detail screen that is
        // then built.
        row(dashboard(), position).findViewById<View>(R.id.rightChevronStatisticsHeader).tap()
        return open(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun dashboardShowsTheCollectionsStatistics() {
        paidUser()
        collect("eff-7", "eff-12", "twi-3", tag = "trade")
        val list = dashboard()
        assertEquals("3", shown(list, 1, R.id.statisticsCardCountText))
        assertEquals("2 / 5", shown(list, 5, R.id.totalCollectedStatisticsSetCompletion))
        val types = { v: View -> v.findViewById<Chart<*>>(R.id.typeBreakdownBarChart).data?.dataSets?.get(0)?.entries?.maxOf { it.y } }
        // The chart is read only once its data exists; the tallest type bar is 3.
        assertEquals(3f, types(row(list, 9) { types(it) != null }))
        assertEquals("Mana production: 6", shown(list, 11, R.id.manaProductionTextView))
        // The mana spinner turns the colour buttons from shares into counts.
        row(list, 11).findViewById<View>(R.id.spinnerMana).tap()
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
        // The spinner's dropdown opens in its own window, so Total Count is found by walking the
        // newest window's view tree.
        WindowManagerGlobal.getInstance().windowViews.last().let(::all).first { (it as? TextView)?.text == "Total Count" }.tap()
        // With counts chosen, the red button's text no longer contains a percent sign.
        assertFalse(text(row(list, 11), R.id.manaButtonRed).contains("%"))
        assertEquals("trade", shown(list, 13, R.id.tagTextView))
        assertEquals("Ashen Lantern Keeper", shown(list, 15, R.id.cardNameMostValuabel))
    }

    @Test
    fun anUnpaidUserSeesTheUpgradePanelAndNoStatistics() {
        signIn()
        collect("eff-7")
        val list = dashboard()
        val root = list.rootView
        assertTrue(root.findViewById<View>(R.id.statisticsActivityUpgradeMainView).isShown)
        assertFalse(list.isShown)
        // The upgrade button starts an intent that opens the subscription page, checked through
        // its data string.
        root.findViewById<View>(R.id.upgrade_btn2).tap()
        assertEquals("http://127.0.0.1:18080/settings/subscription", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aCachedSectionIsShownUntilItsHeaderOrAPullRefreshesIt() {
        paidUser()
        collect("eff-7")
        val count = { l: RecyclerView -> shown(l, 1, R.id.statisticsCardCountText) }
        val card = { l: RecyclerView -> shown(l, 15, R.id.cardNameMostValuabel) }
        assertEquals("1", count(dashboard()))
        // These first two dashboards fill the sections that the later dashboard shows.
        assertEquals("Cinderhoof Courser", card(dashboard()))
        collect("eff-55", "twi-3")
        val list = dashboard()
        // The new cards do not change the count until its section is refreshed.
        assertEquals("1", count(list))
        // The header at position 0 refreshes the count only; the most valuable card stays as it
        // was until the pull.
        row(list, 0).findViewById<View>(R.id.refreshStatisticsHeader).tap()
        waitUntil { count(list) == "3" }
        assertEquals("Cinderhoof Courser", card(list))
        pull(list.rootView.findViewById(R.id.swipe_statistics))
        waitUntil { card(list) == "Emberwright Tinkerer" }
    }

    @Test
    fun setCompletionListsSetsAndItsOptionsChangeTheOrder() {
        paidUser()
        collect("eff-7", "eff-12", "twi-3", "vcc-5", "vcc-14", "vcc-19")
        val detail = openFromHeader(4)
        val list = detail.findViewById<RecyclerView>(R.id.setCompletionActivityList)
        val names = { column(list, R.id.labelTextStatisticsSetCompletion) }
        // The default order, before any option is chosen.
        assertEquals(listOf("Verdant Crossroads Core", "Emberfall Frontier", "Tidewrought Isles"), names())
        chooseOptions(detail, R.id.setCompletionOptionsActivityList, "Set Name", "Ascending", "Includes Empty")
        // Includes Empty adds a set with no collected cards, so the list grows to four.
        waitUntil { names().size == 4 }
        assertEquals(listOf("Emberfall Frontier", "Sunken Archive Masters", "Tidewrought Isles", "Verdant Crossroads Core"), names())
    }

    @Test
    fun tagStatisticsListTagsAndItsOptionsChangeTheOrder() {
        paidUser()
        collect("eff-7", tag = "binder")
        collect("sam-1", "twi-3", tag = "trade")
        val detail = openFromHeader(12)
        val list = detail.findViewById<RecyclerView>(R.id.tagsActivityList)
        // The default order puts trade, with two cards, before binder.
        assertEquals(listOf("trade", "binder"), column(list, R.id.tagTextView))
        chooseOptions(detail, R.id.tagsOptionsActivityList, "Tag Name", "Ascending")
        waitUntil { column(list, R.id.tagTextView) == listOf("binder", "trade") }
    }

    @Test
    fun refreshingTagsAfterTheLastTagIsGoneEmptiesTheTagList() {
        paidUser()
        val ids = collect("eff-7", tag = "trade")
        val list = dashboard()
        assertEquals("trade", shown(list, 13, R.id.tagTextView))
        // The user deletes the only tagged card elsewhere, then taps the Tags header's refresh.
        var done = false
        // Deletes the tagged card through the API, leaving the dashboard's Tags section stale.
        api.deleteCardInstances(ids, object : APIMgr.APICallback {
            override fun onSuccess() { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { done }
        row(list, 12).findViewById<View>(R.id.refreshStatisticsHeader).tap()
        // The Tags section is ready once its no-tags text shows, and its list adapter must then be
        // empty.
        val tags = row(list, 13) { it.findViewById<View>(R.id.noTagsTextView).isShown }
        assertEquals(0, tags.findViewById<RecyclerView>(R.id.tagsRecyclerView).adapter!!.itemCount)
    }
}
