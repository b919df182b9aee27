/*
 * Exercises the deck screens against the app's API manager: server state is built through the same
 * API calls the app makes, then both the screens and the server's answers are checked. call turns
 * any payload callback into a blocking result, and deck, serverDecks and the tests' tag and delete
 * calls all go through it. open and edit build a deck screen and put it into edit mode from the
 * options menu. texts, rows and headers read visible text and header rows back out of recycler
 * views. The tap helper sends touch events to a list so that the list's own item handling picks
 * the row.
 */
package co.ixdavio.activities.decks

import android.app.Activity.RESULT_CANCELED
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.*
import co.ixdavio.utilities.viewHolders.decks.HeaderViewHolder
import co.ixdavio.views.DeckFormatSheet
import co.ixdavio.views.Pill
import co.ixdavio.views.TagContainer
import co.ixdavio.views.tap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** A tall screen, so every row of a deck is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
class DecksTest : AppTest() {
    /**
     * A getter, so every use asks getInstance for the manager instead of holding one from
     * construction.
     */
    private val api get() = APIMgr.getInstance(app)

    /**
     * Blocks until the callback's success stores a payload. onError throws, so a failed call fails
     * the test. The payload is kept as non-null, so a success that delivered null would never
     * satisfy waitUntil.
     */
    private fun <T> call(run: (APIMgr.APIPayloadCallback<T>) -> Unit): T {
        var r: T? = null
        run(object : APIMgr.APIPayloadCallback<T> {
            override fun onSuccess(p: T) { r = p }
            override fun onError(m: String) = throw AssertionError(m)
        })
        waitUntil { r != null }
        return r!!
    }

    /**
     * Creates a deck named Test in the standard format. When ids are given, they are added to its
     * first board with duplicates counted; for example ("eff-7", "eff-7", "twi-3") sends {eff-7=2,
     * twi-3=1}.
     */
    private fun deck(vararg jsonIds: String) = call<DeckResponse> { api.createDeck("Test", "", "standard", false, it) }.deck!!.also { d ->
        if (jsonIds.isNotEmpty()) call<ArrayList<CardDeck>> { api.addCardsToDeck(d.boards!![0].id, jsonIds.groupingBy { it }.eachCount(), d.uuid, it) }
    }

    /**
     * Every deck the server returns for default options and filters; tests use it to check what
     * the screens saved.
     */
    private fun serverDecks() = call<DecksResponse> { api.getDecksSearch(DeckOptions(), DeckFilters(), it) }.decks!!

    /**
     * The deck travels as the deckKey extra, and the longer settle gives the screen's load time to
     * finish.
     */
    private fun open(d: Deck) = Robolectric.buildActivity(DeckCardsActivity::class.java,
        Intent(app, DeckCardsActivity::class.java).putExtra("deckKey", d)).setup().get().also { settle(1500) }

    /**
     * The same menu item toggles edit mode, so a second edit call leaves it; editsADeck relies on
     * this to save its changes.
     */
    private fun edit(a: DeckCardsActivity) = a.also { shadowOf(it).clickMenuItem(R.id.editDeck); settle() }

    /**
     * Collects the non-empty texts of a view and its descendants, depth first. A view that is not
     * VISIBLE contributes nothing, and neither do its children.
     */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) listOf()
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf())

    /**
     * Only rows currently attached to the list, so rows scrolled out of view would be missed; the
     * tall screen keeps them all attached.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * The bindings of header rows in screen order. The tests treat index 0 as the main board and
     * index 1 as the side board.
     */
    private fun headers(a: DeckCardsActivity) = rows(a.recyclerView).mapNotNull { (a.recyclerView.getChildViewHolder(it) as? HeaderViewHolder)?.binding }

    /** The card search that the side board's Add opens on a deck in edit mode. */
    private fun searchSideBoard(deck: DeckCardsActivity): CardsSearchActivity {
        // Index 1 is the side board's header, so its Add opens a search that adds to the side
        // board.
        headers(deck)[1].addCardsDecksHeader.tap()
        return Robolectric.buildActivity(CardsSearchActivity::class.java, shadowOf(deck).nextStartedActivity).setup().get()
    }

    private fun query(search: CardsSearchActivity, text: String) =
        (shadowOf(search).optionsMenu.findItem(R.id.searchCards).actionView as SearchView).setQuery(text, true)

    private fun tap(list: RecyclerView, label: String) {
        // Picks the first attached row whose texts include the label, with the same visibility
        // rules as texts.
        val v = rows(list).first { label in texts(it) }
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same timestamp, 5 pixels inside the row's top-left corner, reach
        // the list as a tap on that row.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { list.dispatchTouchEvent(MotionEvent.obtain(t, t, it, v.left + 5f, v.top + 5f, 0)) }
        settle()
    }

    @Test
    fun createsOneDeckFromTheListButNotASecondWhileUnpaid() {
        signIn()
        val decks = Robolectric.buildActivity(DecksActivity::class.java).setup().get().also { settle() }
        // upgrade taps Add and returns the upgrade panel's visibility. A visible panel means the
        // tap was refused, and no deck screen is started.
        val upgrade = { shadowOf(decks).clickMenuItem(R.id.add_deck); decks.findViewById<View>(R.id.decksActivityUpgradeMainView).visibility }
        upgrade()
        waitUntil { shadowOf(decks).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(decks).nextStartedActivityForResult.intent
        val created = opened.getParcelableExtra<Deck>("deckKey")!!
        assertEquals("New Deck", created.name)
        // Cancelling the new deck's screen returns to the list, which then shows the created deck.
        shadowOf(decks).receiveResult(opened, RESULT_CANCELED, null)
        waitUntil { "New Deck" in texts(decks.recyclerView) }
        assertEquals(View.VISIBLE, upgrade())
        // btnExit dismisses the upgrade panel, so the next step starts from the plain list.
        decks.findViewById<View>(R.id.btnExit).tap()
        // A search that finds none of the user's decks still counts the one they have.
        val search = shadowOf(decks).optionsMenu.findItem(R.id.searchDecks).actionView as SearchView
        search.setQuery("Other", true)
        waitUntil { decks.recyclerView.childCount == 0 }
        assertEquals(View.VISIBLE, upgrade())
        // No screen was started for a second deck, even though the search shows none.
        assertNull(shadowOf(decks).peekNextStartedActivityForResult())
        // Once that deck is deleted, the reload lets the user create one again.
        decks.findViewById<View>(R.id.btnExit).tap()
        call<JSONObject> { api.deleteDeck(created.uuid, it) }
        // Clears the query without submitting it. The test then waits for the refresh spinner to
        // stop, so the deletion is reflected before Add is tried again.
        search.setQuery("", false)
        waitUntil { !decks.findViewById<SwipeRefreshLayout>(R.id.swipeDecks).isRefreshing }
        upgrade()
        waitUntil { shadowOf(decks).peekNextStartedActivityForResult() != null }
    }

    @Test
    fun editsADeck() {
        signIn()
        val deck = edit(open(deck("eff-7")))
        deck.findViewById<TextView>(R.id.overviewDeckName).text = "Burn"
        deck.findViewById<View>(R.id.changeDeckFormat).tap()
        settle()
        // The format sheet is found by its fragment tag, and Commander is picked from its list
        // through touch events.
        tap((deck.supportFragmentManager.findFragmentByTag("deckSheetTag") as DeckFormatSheet).requireView().findViewById(R.id.sheet_list), "Commander")
        edit(deck)
        waitUntil { deck.title == "Burn" }
        // The server stores the legality in lowercase, although the sheet's label is capitalised.
        assertEquals(listOf("Burn", "commander"), serverDecks().single().run { listOf(name, legality) })
    }

    @Test
    fun deletesTheDeckOnceItsDialogIsConfirmed() {
        signIn()
        val deck = edit(open(deck()))
        // This menu item asks to delete the whole deck, and nothing is deleted until the dialog's
        // positive button is tapped.
        shadowOf(deck).clickMenuItem(R.id.deleteBoard)
        settle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        waitUntil { deck.isFinishing }
        assertTrue(serverDecks().isEmpty())
    }

    @Test
    fun aBoardsCardCountFollowsAddedAndRemovedCopies() {
        signIn()
        val deck = edit(open(deck("eff-7", "eff-7", "twi-3")))
        val card = rows(deck.findViewById(R.id.mainBoardRecyclerView)).first { "Brinecaller Adept" in texts(it) }
        // Pairs the header's text with the server's total. The deck starts with three cards: one
        // plus gives ("4 Cards", 4), and two minuses bring it to ("2 Cards", 2).
        val count = { headers(deck).first().numOfCardsInBoard.text.toString() to serverDecks().single().total }
        card.findViewById<View>(R.id.plusButton).tap()
        waitUntil { count() == "4 Cards" to 4 }
        // Settling after each minus lets the first removal apply before the second one is tapped.
        repeat(2) { card.findViewById<View>(R.id.minusButton).tap(); settle() }
        waitUntil { count() == "2 Cards" to 2 }
    }

    @Test
    fun aCardRowEmptiedByMinusStaysSafeToTap() {
        signIn()
        val deck = edit(open(deck("twi-3")))
        val card = rows(deck.findViewById(R.id.mainBoardRecyclerView)).first { "Brinecaller Adept" in texts(it) }
        // With a single copy, one minus brings the server's total to zero.
        card.findViewById<View>(R.id.minusButton).tap()
        waitUntil { serverDecks().single().total == 0 }
        // The emptied row is still shown; tapping it opens no card popup.
        card.findViewById<View>(R.id.decksCardImageView).tap()
        // No alert dialog appears, which shows the image tap on the emptied row did nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun deckTagsAreRemovedAndARefusedOneGivesWayToTheSavedOnes() {
        signIn()
        val d = deck()
        // Both tags are saved through the API before the screen opens, so the container starts
        // with burn and aggro.
        listOf("burn", "aggro").forEach { name -> call<TagResponse> { api.addTagToDeck(d.uuid, name, it) } }
        val deck = edit(open(d))
        val tags = deck.findViewById<TagContainer>(R.id.tagContainerDecks)
        val pills = { (0 until tags.binding.tagPillContainer.childCount).map { tags.binding.tagPillContainer.getChildAt(it) as Pill } }
        // Tapping a pill removes that tag, after which the server lists only burn.
        pills().first { it.text == "#aggro" }.tap()
        waitUntil { serverDecks().single().deckTags == listOf("burn") }
        // The deck is deleted elsewhere, so the server refuses the tag the user types next.
        call<JSONObject> { api.deleteDeck(d.uuid, it) }
        pills().last().binding.pillText.apply { setText("#ramp") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // After the refusal, the container falls back to the saved tags, which are just burn.
        waitUntil { tags.tags.map { it.name } == listOf("burn") }
        // The restored pill is not rebuilt again and again, as it would be if "burn" were sent anew.
        val shown = pills()
        settle(1000)
        // Pill views compare by identity, so equal lists after a second of settling mean no pill
        // was replaced.
        assertEquals(shown, pills())
    }

    @Test
    fun aDeckThatCannotBeLoadedStopsItsSpinner() {
        signIn()
        val d = deck("eff-7")
        // Deleted elsewhere before the user opens it.
        call<JSONObject> { api.deleteDeck(d.uuid, it) }
        val deck = open(d)
        // The failed load must still turn the refresh spinner off.
        waitUntil { !deck.findViewById<SwipeRefreshLayout>(R.id.deckCardsActivitySwipe).isRefreshing }
    }

    @Test
    fun mainAndSideCannotBeDeletedButAnAddedBoardCan() {
        signIn()
        val deck = edit(open(deck()))
        rows(deck.recyclerView).first { "Add board" in texts(it) }.tap()
        // The header count goes from 4 to 5 once the new board is added, and back to 4 after it is
        // deleted.
        waitUntil { headers(deck).size == 5 }
        val delete = headers(deck).associate { it.decksHeaderText.text.toString() to it.deleteBoardDecksHeader }
        // Only the added board's header shows a delete button; main and side hide theirs.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf("Main Board", "Side Board", "New Board").map { delete[it]!!.visibility })
        delete["New Board"]!!.tap()
        waitUntil { headers(deck).size == 4 }
        // The server names the boards Main and Side, while the screen labels them Main Board and
        // Side Board.
        assertEquals(listOf("Main", "Side"), serverDecks().single().boards!!.map { it.name })
        // Leaving edit mode with the cross (on Up, so Up must show) takes the add-board row away too.
        assertTrue(deck.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The home item, shown as the cross, leaves edit mode.
        shadowOf(deck).clickMenuItem(android.R.id.home)
        settle()
        assertTrue(rows(deck.recyclerView).none { "Add board" in texts(it) })
    }

    @Test
    fun showsTheLegalityErrorsAndValidatesAgainOnPull() {
        signIn()
        val d = deck("eff-7")
        val deck = open(d)
        deck.findViewById<View>(R.id.deckLegalityButton).tap()
        // The legality screen is built from the intent the deck screen started.
        val legality = Robolectric.buildActivity(DecksFormatActivity::class.java, shadowOf(deck).nextStartedActivity).setup().get()
        val errors = { texts(legality.binding.deckLegalityActivityList) }
        // The errors come from the server's validation of a one-card standard deck.
        assertEquals(listOf("Cinderhoof Courser is not legal in standard", "Main board has 1 cards; at least 60 required"), errors())
        // The card is added behind the screen's back, so it can only show up once the pull
        // validates again.
        call<ArrayList<CardDeck>> { api.addCardsToDeck(d.boards!![0].id, mapOf("sam-1" to 1), d.uuid, it) }
        // Robolectric draws no frames, so the pull's end is played here.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(legality.binding.deckLegalityActivitySwipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { "Lorekeeper Vessaline is not legal in standard" in errors() }
    }

    @Test
    fun searchesCardsAndSavesThemToTheSideBoard() {
        signIn()
        val search = searchSideBoard(edit(open(deck())))
        // The prompt shows before any query has been made.
        assertTrue(search.findViewById<View>(R.id.addCardsToDeckSearchPrompt).isShown)
        query(search, "Cinderhoof")
        val list = search.findViewById<RecyclerView>(R.id.deckCardsSearchActivityList)
        waitUntil { list.childCount == 3 }
        // Tapping the #7 row selects one copy, and its plus adds another, so the selection count
        // reads 2.
        rows(list).first { "#7" in texts(it) }.apply { tap(); findViewById<View>(R.id.cardSearchPlusButton).tap() }
        assertEquals("2", search.findViewById<TextView>(R.id.cardsToAddItemCount).text)
        shadowOf(search).clickMenuItem(R.id.selectedCards)
        val selected = Robolectric.buildActivity(SelectedCardsActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // The search's prompt is not the selection's: it stays off this screen.
        assertFalse(selected.findViewById<View>(R.id.addCardsToDeckSearchPrompt).isShown)
        shadowOf(selected).clickMenuItem(R.id.saveCards)
        // Saving returns with exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag; the test waits
        // for that before reading the server.
        waitUntil { shadowOf(selected).peekNextStartedActivity()?.flags == Intent.FLAG_ACTIVITY_CLEAR_TOP }
        // Reopening the saved deck shows the two copies under the side board's header.
        assertEquals("2 Cards", headers(open(serverDecks().single()))[1].numOfCardsInBoard.text)
    }

    @Test
    fun aSearchShownAgainKeepsOneImageACard() {
        signIn()
        val search = searchSideBoard(edit(open(deck())))
        val list = search.findViewById<RecyclerView>(R.id.deckCardsSearchActivityList)
        query(search, "Cinderhoof")
        waitUntil { list.childCount == 3 }
        // The next results get fresh rows while the old ones play their removal; the results after
        // those are bound on the old rows again.
        repeat(2) {
            // A second of main-looper time between queries lets the earlier results' changes run
            // before the next query.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            query(search, "Cinderhoof Courser")
            settle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Every row holds exactly one image child, so a row bound again did not gain a second
        // image.
        assertEquals(listOf(1, 1, 1), rows(list).map { it.findViewById<ViewGroup>(R.id.cardSearchCardImage).childCount })
    }
}
