/*
 * Exercises the collection list, its filter screen and the card group screen against the test
 * backend. Cards are first uploaded with APIMgr.addCards through reply(), which holds until a
 * success callback fills Reply.value. CollectionActivity is then built and awaited until its
 * adapter has items. Rows are reached by scrolling and forcing a layout, and taps go in as touch
 * events so the list's own click handling runs. Screens started for a result (filters, a card
 * group) are built from the started intent, and their result is handed back with receiveResult.
 */
package co.ixdavio.activities

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.managers.APIMgr
import co.ixdavio.managers.CollectionMgr
import co.ixdavio.model.CollectionOptions
import co.ixdavio.model.MatchSet
import co.ixdavio.model.StagedCard
import co.ixdavio.model.StagedCardWithMatches
import co.ixdavio.model.Tag
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.ListItemViewHolder
import co.ixdavio.utilities.Preferences
import co.ixdavio.views.InfoView
import co.ixdavio.views.Pill
import co.ixdavio.views.TagContainer
import co.ixdavio.views.row
import co.ixdavio.views.tap
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CollectionTest : AppTest() {
    /**
     * As a getter, each use asks APIMgr.getInstance again instead of keeping one instance.
     */
    private val api get() = APIMgr.getInstance(app)
    private lateinit var request: Intent

    /**
     * One object serves both callback shapes. The no-payload success stores Unit, so value becomes
     * non-null either way, which is what reply waits for. Any error fails the test.
     */
    private class Reply<T> : APIMgr.APICallback, APIMgr.APIPayloadCallback<T> {
        var value: Any? = null
        override fun onSuccess() { value = Unit }
        override fun onSuccess(payload: T) { value = payload }
        override fun onError(error: String) = throw AssertionError(error)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> reply(call: (Reply<T>) -> Unit) = Reply<T>().also(call).also { r -> waitUntil { r.value != null } }.value as T

    /** Uploads cards as the staging screen does. */
    private fun addCards(vararg ids: String, tags: List<Tag> = listOf()) =
        reply<APIMgr.AddRemoveCardPayload> { api.addCards(ids.map { StagedCardWithMatches(StagedCard(), listOf(), MatchSet(it)) }, tags, it) }

    /**
     * The wait ends only once the adapter has an item, so callers must add cards before opening.
     */
    private fun open(intent: Intent = CollectionActivity.newIntent(app, false)) =
        Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get().also { a -> waitUntil { a.collection.itemCount > 0 } }

    /** The ungrouped collection of 101 cards: one more than its first page. */
    private fun openPastOnePage(): CollectionActivity {
        signIn()
        // 101 copies of one id are sent, so ungrouped they make 101 rows. The footer then sits at
        // index 100.
        addCards(*Array(101) { "twi-3" })
        // The grouping preference is stored before open(), so the screen reads it when it loads.
        Preferences.setCollectionPrefs(app, CollectionOptions(groupBy = FilterUtils.GroupBy.None))
        return open()
    }

    /** Scrolls to row i and lays the list out now, as the next frame would. */
    private fun row(rv: RecyclerView, i: Int): RecyclerView.ViewHolder {
        // scrollToPosition only requests the scroll. The measure and layout at the list's current
        // size carry it out now, so findViewHolderForAdapterPosition finds the bound row, and the
        // !! fails the test if it does not.
        rv.scrollToPosition(i)
        rv.measure(MeasureSpec.makeMeasureSpec(rv.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rv.height, MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
        return rv.findViewHolderForAdapterPosition(i)!!
    }

    private fun tap(rv: RecyclerView, i: Int) {
        val v = row(rv, i).itemView
        // DOWN and UP share one timestamp and hit the row's centre. The row's x and y are relative
        // to the list, which is what the list's dispatchTouchEvent expects.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.x + v.width / 2, v.y + v.height / 2, 0))
        settle(50)
    }

    private fun list(a: CollectionActivity) = a.findViewById<RecyclerView>(R.id.collection_list)
    /**
     * Rows whose holder is not a ListItemViewHolder yield null and are dropped by mapNotNull.
     */
    private fun names(a: CollectionActivity) = (0 until a.collection.itemCount).mapNotNull { (row(list(a), it) as? ListItemViewHolder)?.message }
    /**
     * Reads the adapter item directly, one condition value per card instance in the group.
     */
    private fun conditions(a: CollectionActivity, i: Int) = (a.collection.getItem(i) as CollectionMgr.CardItem).cardGroup.cardInstances.map { it.condition.value }
    private fun info(c: CollectionCardActivity, id: Int) = c.findViewById<InfoView>(id).info

    private fun openGroup(a: CollectionActivity, i: Int): CollectionCardActivity {
        tap(list(a), i)
        // Kept in request so editsAGroupAndTheListGetsIt can deliver the card screen's result
        // against it.
        request = shadowOf(a).nextStartedActivityForResult.intent
        val card = Robolectric.buildActivity(CollectionCardActivity::class.java, request).setup().get()
        // A non-empty price is taken as the sign that the group has loaded.
        waitUntil { info(card, R.id.priceInfo).isNotEmpty() }
        return card
    }

    /** The menu's Edit or Save. */
    private fun edit(c: CollectionCardActivity) = shadowOf(c).clickMenuItem(0).also { settle(50) }

    /**
     * Enters edit mode, opens the condition sheet, taps its fifth row (index 4) and saves. The
     * remove button hiding marks that the screen has left edit mode.
     */
    private fun editToDamaged(c: CollectionCardActivity) {
        edit(c)
        c.findViewById<View>(R.id.conditionInfo).performClick()
        settle(50)
        tap(c.supportFragmentManager.findFragmentByTag("conditionSheet")!!.requireView().findViewById(R.id.sheet_list), 4)
        edit(c)
        waitUntil { !c.findViewById<View>(R.id.removeBtn).isShown }
    }

    /** Opens the filter screen from the collection's Filter action. */
    private fun openFilters(a: CollectionActivity) =
        Robolectric.buildActivity(FilterTabActivity::class.java, shadowOf(a).apply { clickMenuItem(R.id.filter) }.nextStartedActivityForResult.intent).setup()

    /** Saves the filter screen and hands its result back to the collection. */
    private fun saveFilters(a: CollectionActivity, f: FilterTabActivity) {
        shadowOf(f).clickMenuItem(R.id.save)
        // f.intent is the intent the filter screen was built from, so the result is delivered
        // against that request with the screen's own result code.
        shadowOf(a).receiveResult(f.intent, shadowOf(f).resultCode, shadowOf(f).resultIntent)
    }

    @Test
    fun browsesSearchesAndOpensAGroup() {
        signIn()
        addCards("eff-7", "eff-7", "twi-3", "sam-1")
        // As Capture's menu button opens it on the first visit: with the tip.
        val a = open(CollectionActivity.newIntent(app, Preferences.firstCollectionView(app)))
        // On a first visit, the collection screen starts the tips screen with the WebPrompt type.
        assertEquals(TipsActivity.TipsType.WebPrompt.value, shadowOf(a).nextStartedActivity.getIntExtra("tips_type", -1))
        // The two eff-7 copies make one row, so four cards give three names. The opened group
        // later shows 2 copies.
        assertEquals(listOf("Lorekeeper Vessaline", "Brinecaller Adept", "Cinderhoof Courser"), names(a))
        // Passing true submits the query at once instead of waiting for more typing.
        a.findViewById<SearchView>(R.id.search).setQuery("courser", true)
        waitUntil { names(a) == listOf("Cinderhoof Courser") }
        val card = openGroup(a, 0)
        assertEquals(listOf("Cinderhoof Courser", "2", "$0.30"), listOf(card.title, info(card, R.id.copiesInfo), info(card, R.id.priceInfo)))
        // Capture's SEARCH mode hands over a scanned name.
        val b = open(CollectionActivity.newIntent(app, false).setAction(Intent.ACTION_SEARCH).putExtra("query", "Brinecaller Adept"))
        assertEquals(listOf("Brinecaller Adept"), names(b))
    }

    @Test
    fun aFilterExcludesWhatItShouldAndTheOptionsSurviveARestart() {
        signIn()
        addCards("eff-7", "twi-3", "eff-40")
        val a = open()
        val f = openFilters(a).get()
        // Red (4th mana gate): a tap includes it, a second excludes it.
        repeat(2) { row(f.findViewById(R.id.filterList), 0).itemView.findViewById<ViewGroup>(R.id.gates).getChildAt(3).performClick() }
        f.findViewById<BottomNavigationView>(R.id.tabBar).selectedItemId = R.id.options_tab_item
        settle(50)
        // Rows: Group, 3 groups, Order, Ascending (5), Descending, Sort, Date, Name (9).
        f.findViewById<RecyclerView>(R.id.optionList).let { tap(it, 5); tap(it, 9) }
        saveFilters(a, f)
        // Red is excluded, and the remaining two names come in the order chosen by tapping
        // Ascending (row 5) and Name (row 9).
        waitUntil { names(a) == listOf("Brinecaller Adept", "Ridge of Smoldering Glass") }
        // A new visit keeps the order and sort, not the filter.
        assertEquals(listOf("Brinecaller Adept", "Cinderhoof Courser", "Ridge of Smoldering Glass"), names(open()))
    }

    @Test
    fun filterEditsSurviveARotationAndOnlyTheChosenTabIsShown() {
        signIn()
        addCards("eff-7", "twi-3", "eff-40")
        val a = open()
        val c = openFilters(a)
        val filters = { i: Int -> row(c.get().findViewById(R.id.filterList), i).itemView }
        // The user clears all, excludes red, turns the phone, then goes Filters, Options, Filters, Options.
        filters(5).findViewById<View>(R.id.clearAllButton).performClick()
        // button1 is the dialog's positive button, which confirms clearing all filters.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick().also { settle(50) }
        repeat(2) { filters(0).findViewById<ViewGroup>(R.id.gates).getChildAt(3).performClick() }
        // recreate tears the filter screen down and rebuilds it as a rotation would, and the
        // cleared and red-excluded state must carry through it.
        val f = c.recreate().get()
        for (tab in listOf(R.id.options_tab_item, R.id.filter_tab_item, R.id.options_tab_item)) f.findViewById<View>(tab).performClick().also { settle(50) }
        // Ending on the Options tab leaves the filter list hidden.
        assertFalse(f.findViewById<View>(R.id.filterList).isShown)
        saveFilters(a, f)
        // The names are sorted because only the set of cards matters here.
        waitUntil { names(a).sorted() == listOf("Brinecaller Adept", "Ridge of Smoldering Glass") }
    }

    @Test
    fun aTagTappedInTheFilterShowsOnlyItsCards() {
        signIn()
        addCards("eff-7", tags = listOf(Tag("trade")))
        addCards("twi-3")
        val a = open()
        val f = openFilters(a).get()
        val filters = f.findViewById<RecyclerView>(R.id.filterList)
        // The tag row appears only once the user's tags have loaded.
        waitUntil { filters.row("#trade") != null }
        filters.row("#trade")!!.findViewById<ViewGroup>(R.id.tags).getChildAt(0).tap()
        saveFilters(a, f)
        waitUntil { names(a) == listOf("Cinderhoof Courser") }
    }

    @Test
    fun pagesToTheEndWhereAnUnpaidUserSeesTheUpgradePanel() {
        val a = openPastOnePage()
        // For row i, returns the visibility of the progress indicator and of the end panel, in
        // that order.
        val panel = { i: Int -> listOf(R.id.progressIndicator, R.id.endSubscriptionView).map { row(list(a), i).itemView.findViewById<View>(it).visibility } }
        // Past the first 100 the footer loads the next page, then shows the end.
        assertEquals(listOf(View.VISIBLE, View.GONE), panel(100))
        // 102 items means the 101 cards plus the footer, so the second page has arrived.
        waitUntil { a.collection.itemCount == 102 }
        // Once loading ends, the progress indicator is INVISIBLE rather than GONE, and the end
        // panel shows.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), panel(101))
    }

    @Test
    fun theFooterShownAgainWhileItsPageLoadsAddsThatPageOnce() {
        val a = openPastOnePage()
        // The user reaches the footer, scrolls up and back down before the next page arrives.
        for (i in listOf(100, 0, 50, 100)) row(list(a), i)
        // After the count first reaches 102, settle lets any second load land. The exact check
        // then shows the page was added once.
        waitUntil { a.collection.itemCount >= 102 }
        settle()
        assertEquals(102, a.collection.itemCount)
    }

    @Test
    fun editsAGroupAndTheListGetsIt() {
        signIn()
        addCards("eff-7", "eff-7")
        val a = open()
        val card = openGroup(a, 0)
        editToDamaged(card)
        assertEquals("Damaged", info(card, R.id.conditionInfo))
        // Backing out sets the card screen's result, and the next line hands it to the list.
        card.onBackPressed()
        shadowOf(a).receiveResult(request, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        // The list updates its item from the returned result.
        assertEquals(listOf("Damaged", "Damaged"), conditions(a, 0))
        // A fresh open reads from the server, so this shows the edit was saved there too.
        assertEquals(listOf("Damaged", "Damaged"), conditions(open(), 0))
    }

    @Test
    fun anEditTheServerRefusesLeavesTheCardAsItWas() {
        signIn()
        addCards("eff-7")
        val card = openGroup(open(), 0)
        // Deleted elsewhere meanwhile, so the server refuses the edit.
        reply<Unit> { api.deleteCardInstances(DataHolder.cardGroup!!.cardInstances.map { it.ID }, it) }
        editToDamaged(card)
        // After the refusal, the screen still shows the condition the card had before.
        assertEquals("Near Mint", info(card, R.id.conditionInfo))
    }

    @Test
    fun tagsAreAddedAndRemovedWithinTheUnpaidLimit() {
        signIn()
        addCards("eff-7", tags = (1..9).map { Tag("t$it") })
        val card = openGroup(open(), 0)
        val tags = card.findViewById<TagContainer>(R.id.tagContainer)
        // Both the card's tags and the user's tags must reach nine before editing.
        waitUntil { tags.tags.size == 9 && tags.userTags.size == 9 }
        edit(card)
        // The input pill is the last child. Each name is typed and confirmed with Done.
        for (name in listOf("#ten", "#eleven")) {
            val input = tags.binding.tagPillContainer.run { getChildAt(childCount - 1) } as Pill
            input.binding.pillText.setText(name)
            input.binding.pillText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        // Unpaid users may have ten tags: the eleventh gets the upgrade panel.
        assertEquals(View.VISIBLE, tags.binding.upgradeView.visibility)
        (tags.binding.tagPillContainer.getChildAt(0) as Pill).binding.pillButton.performClick()
        // Removing the first pill drops t1. The server's user tags should then be t2 to t9 plus
        // ten, with eleven never added. Each check fetches the tags afresh.
        waitUntil { reply<ArrayList<Tag>> { api.getUserTags(it) }.map { it.name } == (2..9).map { "t$it" } + "ten" }
    }
}
