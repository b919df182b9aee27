/*
 * Covers staging of scanned cards. scan() writes StagedCard rows and their match sets into the
 * Room database, and StagingActivity, StagingTagsActivity and StagedCardActivity are then built on
 * that data. Tests read totals and rows from the screen, and read the staged rows back through the
 * DAO under runBlocking. Gestures go to the lists as MotionEvents, and the main looper is advanced
 * so swipe animations finish. Edits happen on StagedCardActivity, started from the staging screen,
 * and its result goes back with receiveResult.
 */
package co.ixdavio.activities

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.AppTest
import co.ixdavio.R
import co.ixdavio.database.AppDatabase
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.*
import co.ixdavio.views.Pill
import co.ixdavio.views.TagContainer
import co.ixdavio.views.row
import co.ixdavio.views.tap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.PaidUser
import java.time.Duration

class StagingTest : AppTest() {
    private val db get() = AppDatabase.getInstance(app)
    /**
     * As a getter, each read queries the DAO again, so waits on it see new data.
     */
    private val staged get() = runBlocking { db.stagedCardDao().getAllStagedCardsWithMatches() }

    /** A card staged as AutoCaptureMgr leaves a scan: the card, the engine's match sets ("json_id rarity"), the first one selected. */
    private fun scan(name: String, foil: Boolean, vararg sets: String) = runBlocking {
        // For "eff-7 C", the json id is "eff-7" (the text before the space), the set code is "EFF"
        // (the first three characters uppercased), the collector number is "7" (after the dash and
        // before the space) and the rarity is "C" (the last character). "sam-31 U" gives SAM, 31
        // and U.
        val matches = sets.map { MatchSet(it.substringBefore(' '), 0, it.take(3).uppercase(), "", it.substringAfter('-').substringBefore(' '), it.takeLast(1)) }
        val card = StagedCard(name, matches[0].collectorNumber, isFoil = foil, rarity = Rarity.fromCode(matches[0].rarity))
        // insert returns the row id. It is stored on the card so every match set can point at it.
        card.id = db.stagedCardDao().insert(card)
        matches.forEach { it.stagedCardId = card.id }
        // The id of the first inserted match set becomes the selection, and update writes that
        // back to the card row.
        card.selectedMatchSetId = db.matchSetDao().insertAll(matches).first()
        db.stagedCardDao().update(card)
    }

    private fun courser() = scan("Cinderhoof Courser", false, "eff-7 C", "sam-31 U")
    private fun ridge(foil: Boolean = false) = scan("Ridge of Smoldering Glass", foil, "eff-40 R")

    private fun <T : Activity> open(c: Class<T>) = buildActivity(c).setup().get().also { settle() }

    /**
     * The list is measured at 1080 wide with an unconstrained height, then laid out at 1080 by
     * 1920, so its children exist now.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 1920) }
    private fun rows(a: Activity) = laidOut(a.findViewById(R.id.staging_list)).run { (0 until childCount).map { (getChildAt(it) as StagedCardView).binding.listItem } }
    /**
     * Matches either the label or the info label, and takes the first row that fits.
     */
    private fun row(a: Activity, text: String) = rows(a).first { it.labelText.text == text || it.infoLabel.text == text }.root
    private fun total(a: Activity) = a.findViewById<TextView>(R.id.staged_totals_right).text.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Sends DOWN at x, a MOVE to toX and to each thenX, then UP at the last point, all at the
     * row's vertical centre. Then 300 ms of main looper time pass. For example, touch(list, 0,
     * 100f, 600f) goes down at 100, moves to 600 and lifts at 600.
     */
    private fun touch(list: RecyclerView, index: Int, x: Float = 540f, toX: Float = x, vararg thenX: Float) {
        val y = laidOut(list).getChildAt(index).run { (top + bottom) / 2f }
        val path = floatArrayOf(toX, *thenX)
        (listOf(MotionEvent.ACTION_DOWN to x) + path.map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to path.last())).forEach { (action, at) ->
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun pick(a: AppCompatActivity, sheet: String, index: Int) {
        // settle first, so the sheet's fragment is attached before its view is read.
        settle()
        touch((a.supportFragmentManager.findFragmentByTag(sheet) as DialogFragment).requireView().findViewById(R.id.sheet_list), index)
    }

    /** Long-presses the first card named, ticks the others and opens the edit screen with "Edit", by touch. */
    private fun edit(staging: Activity, vararg names: String): StagedCardActivity {
        val list = staging.findViewById<RecyclerView>(R.id.staging_list)
        // The long press starts selection, so later plain taps tick the other rows instead of
        // opening them.
        list.row(names[0])!!.tap(hold = true)
        names.drop(1).forEach { list.row(it)!!.tap() }
        staging.findViewById<View>(R.id.buttonContainer).tap()
        return buildActivity(StagedCardActivity::class.java, shadowOf(staging).nextStartedActivity).setup().get()
    }

    private fun save(card: StagedCardActivity, staging: Activity) {
        settle()
        // The result is read from the card screen right after its menu item is clicked and handed
        // back to staging.
        shadowOf(card).clickMenuItem(0)
        shadowOf(staging).receiveResult(card.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
    }

    private fun tags(a: Activity, id: Int = R.id.tagContainer) = a.findViewById<TagContainer>(id)
    /**
     * The last pill in the container is the input. The name is typed and confirmed with Done.
     */
    private fun type(a: Activity, name: String) = tags(a).binding.tagPillContainer.run {
        (getChildAt(childCount - 1) as Pill).binding.pillText.apply { setText(name) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun send(a: Activity) {
        click(a, R.id.buttonContainer)
        // The wait holds until the send has shown a dialog, then settle lets its follow-up work
        // run.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        settle()
    }

    @Test
    fun reviewsStagedScansInTheUsersCurrencyChoosesASetAndDuplicatesOrDeletesBySliding() {
        signIn()
        // The currency is stored before the screen opens, so prices show in euros.
        User.retrieve(app)!!.apply { preferences!!.localization!!.currency = "EUR" }.store(app)
        courser()
        ridge(foil = true)
        val staging = open(StagingActivity::class.java)
        // The foil card counts at its foil price.
        waitUntil { total(staging) == "€19.05" }
        // Tapping the Courser row lists a price for each of its match sets.
        row(staging, "Cinderhoof Courser").performClick()
        assertEquals(listOf("€0.15", "€0.40"), rows(staging).map { it.infoLabel.text.toString() })
        // Choosing the sam-31 set adds 0.25 to the total: 19.05 becomes 19.30.
        row(staging, "€0.40").performClick()
        waitUntil { total(staging) == "€19.30" }
        val list = staging.findViewById<RecyclerView>(R.id.staging_list)
        // Sliding right adds a copy at 0.40: 19.30 becomes 19.70.
        touch(list, 0, 100f, 600f)
        waitUntil { total(staging) == "€19.70" }
        // Sliding left deletes row 0, leaving the ridge and one sam-31 copy.
        touch(list, 0, 900f, 100f)
        waitUntil { staged.map { it.selectedMatchSet!!.jsonId } == listOf("eff-40", "sam-31") }
        // With cards staged, the button opens StagingTagsActivity.
        click(staging, R.id.buttonContainer)
        assertEquals(StagingTagsActivity::class.java.name, shadowOf(staging).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSlideDraggedBackToWhereItStartedPutsTheRowBack() {
        signIn()
        courser()
        val staging = open(StagingActivity::class.java)
        // The user slides the row right, drags back to where the finger went down and lets go.
        touch(staging.findViewById(R.id.staging_list), 0, 100f, 600f, 100f)
        // A translation of 0 means the row is back in place.
        assertEquals(0f, row(staging, "Cinderhoof Courser").translationX)
        settle()
        // After settling, the card is still staged, so the slide neither duplicated nor deleted
        // it.
        assertEquals(1, staged.size)
    }

    @Test
    fun aDoubleTapOnSendAddsTheCardsOnce() {
        signIn()
        courser()
        ridge()
        val screen = open(StagingTagsActivity::class.java)
        // The user taps send twice in quick succession.
        click(screen, R.id.buttonContainer)
        send(screen)
        settle(1000)
        // Only one dialog after the extra second shows the cards were sent once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun editsSelectedStagedCardsTogether() {
        signIn()
        courser()
        ridge()
        val staging = open(StagingActivity::class.java)
        // Both cards are selected, so the edit applies to the two together.
        val card = edit(staging, "Cinderhoof Courser", "Ridge of Smoldering Glass")
        card.findViewById<View>(R.id.conditionInfo).tap()
        pick(card, "conditionSheet", 1)
        card.findViewById<View>(R.id.foilBtn).tap()
        save(card, staging)
        // Index 1 of the condition sheet gives LIGHTLY_PLAYED, and the foil button sets both cards
        // foil.
        waitUntil { staged.all { it.stagedCard.isFoil && it.stagedCard.condition == Condition.LIGHTLY_PLAYED } }
        // The total shows in dollars here because no currency was set for this user.
        waitUntil { total(staging) == "$19.80" }
    }

    @Test
    fun choosesALanguageThenAPrintingThatLacksItAndOneOfItsLanguages() {
        signIn()
        courser()
        val staging = open(StagingActivity::class.java)
        val card = edit(staging, "Cinderhoof Courser")
        // The language sheet can be opened only after the languages have loaded.
        waitUntil { card.viewModel.availableLanguages.value != null }
        click(card, R.id.languageInfo)
        pick(card, "languageSheet", 2)
        click(card, R.id.printingsButtonOverlay)
        val printings = shadowOf(card).nextStartedActivity
        val chooser = buildActivity(PrintingActivity::class.java, printings).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)
        // The Courser's three printings have loaded once the adapter counts three.
        waitUntil { list.adapter!!.itemCount == 3 }
        // The third printing is chosen, and then the first language on its sheet.
        laidOut(list).getChildAt(2).performClick()
        pick(chooser, "languageSheet", 0)
        shadowOf(card).receiveResult(printings, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        save(card, staging)
        waitUntil { staged[0].selectedMatchSet!!.jsonId == "sam-31" }
        // The chosen printing sets the collector number, the rarity and the language on the staged
        // card.
        staged[0].stagedCard.run { assertEquals(listOf("31", Rarity.UNCOMMON, Language.ENGLISH), listOf(collectorNumber, rarity, language)) }
    }

    @Test
    fun addsStagedCardsWithTagsKeepingTheTagDraft() {
        signIn()
        courser()
        ridge(foil = true)
        val draft = buildActivity(StagingTagsActivity::class.java).setup()
        type(draft.get(), "trade")
        // Pausing and settling give the screen time to store the typed tag before it is destroyed.
        draft.pause()
        settle()
        draft.stop().destroy()
        val screen = open(StagingTagsActivity::class.java)
        // A fresh screen brings the typed tag back.
        assertEquals(listOf("#trade"), tags(screen).tags.map { it.hashTag })
        send(screen)
        // Sending removes the staged cards.
        assertEquals(0, staged.size)
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        settle()
        // After the dialog's positive button, the local tag table is empty.
        assertEquals(0, runBlocking { db.tagDao().getAllTags() }.size)
    }

    @Test
    fun aCardTheServerRefusesStaysStagedAndMarkedFailed() {
        signIn()
        courser()
        // The "zzz-1" set is one the server refuses.
        scan("Unknown Card", false, "zzz-1 C")
        send(open(StagingTagsActivity::class.java))
        // Only the refused card stays staged, and its match set is marked failed.
        waitUntil { staged.map { it.selectedMatchSet!!.jsonId to it.selectedMatchSet!!.failed } == listOf("zzz-1" to true) }
        val background = row(open(StagingActivity::class.java), "Unknown Card").background as ColorDrawable
        // A failed card's row is drawn on the light_red background.
        assertEquals(app.getColor(R.color.light_red), background.color)
    }

    @Test
    fun anUnpaidUserCannotAddAnEleventhTag() {
        val user = signIn()
        var done = false
        val api = APIMgr.getInstance(app)
        // Ten tags are created with an empty card list, which fills the unpaid user's allowance.
        api.addCards(listOf(), (1..10).map { Tag("t$it") }, object : APIMgr.APIPayloadCallback<APIMgr.AddRemoveCardPayload> {
            override fun onSuccess(payload: APIMgr.AddRemoveCardPayload) { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { done }
        val screen = open(StagingTagsActivity::class.java)
        type(screen, "new")
        // Tapping an existing tag's pill adds it even though typing a new one was refused.
        tags(screen, R.id.existingTagContainer).binding.tagPillContainer.getChildAt(0).performClick()
        assertEquals(listOf("#t1"), tags(screen).tags.map { it.hashTag })
        // After the upgrade, re-reading the user resets the done flag to false once the answer
        // arrives.
        PaidUser.make(backend, user)
        api.getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() { done = false }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { !done }
        type(screen, "new")
        // Now paid, the same new tag is accepted.
        assertEquals(listOf("#t1", "#new"), tags(screen).tags.map { it.hashTag })
    }
}
