/*
 * Turns each frame of recognition results into status items on screen. Depending on the capture
 * mode, it then stages cards in the database, fetches prices or counts owned copies.
 * refreshMatches is the per-frame path: it rebuilds matchesMap, reconciles statusItems against it,
 * acts on newly completed items and refreshes the drawer. Results are ignored until onResume.
 * onPause empties the undo history and the on-screen items. In ADD mode, each staged card goes
 * onto undoStack together with its database insert job, so undo can wait for the insert before
 * deleting.
 */
package co.ixdavio.managers

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import co.ixdavio.activities.CaptureActivity
import co.ixdavio.application.Application
import co.ixdavio.database.AppDatabase
import co.ixdavio.model.Condition
import co.ixdavio.model.MatchSet
import co.ixdavio.model.MatchStatusItem
import co.ixdavio.model.Rarity
import co.ixdavio.model.StagedCard
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.ToastUtil
import co.ixdavio.views.MatchesDrawer
import co.ixdavio.views.StatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.welbetor.mcr.CardMatch
import com.welbetor.mcr.MCRResults
import com.welbetor.mcr.Match
import java.io.InputStreamReader
import java.util.IdentityHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Milliseconds of elapsed realtime with no matches before the tips prompt is shown.
 */
private const val TIME_WITHOUT_MATCHES_FOR_TIPS = 10000L

/**
 * Keeps matches that share the best match's name, in their original order, and drops any repeated
 * id after its first occurrence. For example, [A#1, A#2, B#3, A#1] becomes [A#1, A#2]. The result
 * always starts with matches[0], and an empty matches list throws.
 */
fun printingOptions(cardMatch: CardMatch): ArrayList<Match> {
    val first = cardMatch.matches[0]
    val sameName = ArrayList(cardMatch.matches.filter {
        it.name == first.name
    })
    val hashSet = HashSet<Any?>()
    val uniqueOptions = ArrayList<Match>()

    for (match in sameName) {
        if (hashSet.add(match.id)) {
            uniqueOptions.add(match)
        }
    }

    return uniqueOptions
}

class AutoCaptureMgr(private val activity: CaptureActivity,
                     private val statusView: StatusView,
                     private val matchesDrawer : MatchesDrawer,
                     private val mcr: MCRMgr) {

    /**
     * Last-in, first-out: undo removes the most recently staged pair.
     */
    private val undoStack = arrayListOf<StagedPair>()
    /**
     * Keyed by reference identity, so undo finds the job for the exact StagedCard instance even
     * after the insert job has set its id.
     */
    private val insertJobs = IdentityHashMap<StagedCard, Job>()
    private val database: AppDatabase = AppDatabase.getInstance(activity)
    /**
     * One status item per card identifier currently shown; these persist across frames until the
     * card disappears.
     */
    private val statusItems = HashMap<String, MatchStatusItem>()
    /**
     * Rebuilt from scratch on every refreshMatches call.
     */
    private val matchesMap = HashMap<String, CardMatch>()
    private var paused = true
    private var lastTimeWithMatches:Long = SystemClock.elapsedRealtime()
    /**
     * Read once at construction; a missing or malformed set_codes.json asset makes the constructor
     * throw. The list is passed to CollectorNumberValidator on every frame.
     */
    private val setCodesOrder : List<String> = JsonReader(InputStreamReader(activity.applicationContext.assets.open("set_codes.json"))).use { jsonReader ->
        Gson().fromJson<List<String>>(jsonReader, object : TypeToken<List<String>>(){}.type)
    }

    class StagedPair(val stagedCard: StagedCard, val cardMatch: CardMatch)

    fun onPause() {
        /**
         * Clearing insertJobs only drops the references; jobs already launched keep running in
         * lifecycleScope.
         */
        paused = true
        undoStack.clear()
        insertJobs.clear()
        activity.setUndoEnabled(false)
        clearMatches()
    }

    fun onResume() {
        paused = false
        resetPromptTimer()
    }

    fun undo() {
        if (undoStack.isNotEmpty()) {
            val stagedPair = undoStack.removeAt(undoStack.size - 1)
            // If the card is still on screen, its item goes back to SCANNING and mcr clears that
            // identifier's match. Otherwise a new UNSTAGED status is displayed.
            val matchStatusItem = statusItems[stagedPair.cardMatch.identifier]
            if (matchStatusItem != null) {
                matchStatusItem.status = MatchStatusItem.Status.SCANNING
                matchStatusItem.notifyUpdate()
                mcr.clearCardMatch(stagedPair.cardMatch.identifier)
            } else {
                statusView.displayMatchStatus(stagedPair.cardMatch, stagedPair.stagedCard.isFoil, MatchStatusItem.Status.UNSTAGED)
            }
            // Joining the insert job first makes sure the row exists and stagedCard.id is set
            // before the delete. If the job has already finished, join returns at once.
            val insertJob = insertJobs.remove(stagedPair.stagedCard)
            activity.lifecycleScope.launch {
                insertJob?.join()
                database.stagedCardDao().delete(stagedPair.stagedCard)
            }
            if (undoStack.isEmpty()) {
                activity.setUndoEnabled(false)
            }
        }
    }

    fun resetPromptTimer() {
        lastTimeWithMatches = SystemClock.elapsedRealtime()
    }

    /**
     * Returns at once while paused. Otherwise it runs the whole per-frame path, and each completed
     * item is handled once because its status leaves SCANNING.
     */
    fun refreshMatches(results: MCRResults, foilMode: Boolean) {
        if (paused)
            return
        matchesMap.clear()
        for (cardMatch in results.cards) {
            // Cards with zero strength that are not completed are treated as absent for this
            // frame.
            if (cardMatch.strength > 0 || cardMatch.completed)
                matchesMap[cardMatch.identifier] = cardMatch
        }

        val now = SystemClock.elapsedRealtime()

        if (matchesMap.isNotEmpty()) {
            lastTimeWithMatches = now
            activity.hideTipsPrompt()
        } else if (now - lastTimeWithMatches >= TIME_WITHOUT_MATCHES_FOR_TIPS) {
            activity.promptForTips()
        }

        // Sort and filter sets based on collector number
        for (c in statusItems.values) {
            c.cardMatch.matches = CollectorNumberValidator.filterArray(
                c.cardMatch.matches,
                setCodesOrder
            )
        }
        for (c in matchesMap.values) {
            c.matches = CollectorNumberValidator.filterArray(
                c.matches,
                setCodesOrder
            )
        }

        // Remove matches no longer there, update the rest
        for (key: String in statusItems.keys.toList()) {
            val matchStatus: MatchStatusItem = statusItems[key]!!
            val match = matchesMap[key]
            if (match == null) {
                matchStatus.pop()
                statusItems.remove(key)
            } else {
                matchStatus.updateMatch(match)
            }
        }

        // Add any new confirmed matches to the UI
        for ((key, value) in matchesMap) {
            if (!statusItems.containsKey(key)) {
                val matchStatusItem : MatchStatusItem = statusView.displayMatchStatus(value, foilMode, MatchStatusItem.Status.SCANNING)
                // inSearchMode is fixed when the item is created, so a later mode change does not
                // update items already on screen.
                matchStatusItem.inSearchMode = activity.captureMode == CaptureActivity.CaptureMode.SEARCH
                statusItems[key] = matchStatusItem
            }
        }

        // Process any completed items
        val completedItems = statusItems.values.filter {
            // Requires SCANNING, so items already STAGED, FETCHING or showing results are not
            // picked again. The isNotEmpty check guards the matches[0] accesses below.
            it.cardMatch.completed &&
                    it.status == MatchStatusItem.Status.SCANNING &&
                    it.cardMatch.matches.isNotEmpty() &&
                    it.cardMatch.matches[0].id != "face_down_card"
        }

        // Throws if captureMode is null.
        when (activity.captureMode!!) {
            CaptureActivity.CaptureMode.ADD -> {
                completedItems.forEach {
                    it.status = MatchStatusItem.Status.STAGED
                    val bestMatch = it.cardMatch.matches[0]
                    val bestOption = bestMatch.name
                    val bestNumber = bestMatch.collector_number
                    // Throws if no scan-condition preference is stored.
                    val scanCondition: Condition = Condition.fromString(Preferences.getScanConditionPrefs(activity)!!)
                    val rarity = Rarity.fromCode(printingOptions(it.cardMatch)[0].rarity)
                    val stagedCard = StagedCard(
                        bestOption,
                        bestNumber,
                        isFoil = foilMode,
                        condition = scanCondition,
                        rarity = rarity
                    )
                    // Inserts the card to get its row id, then inserts one MatchSet per printing
                    // option linked to that id. It then selects the first one. For example, three
                    // printings give three MatchSet rows, and selectedMatchSetId becomes the id of
                    // the first.
                    val insertJob = activity.lifecycleScope.launch {
                        val scanId = database.stagedCardDao().insert(stagedCard)
                        stagedCard.id = scanId
                        var matchSets =
                            printingOptions(it.cardMatch).map { m ->
                                MatchSet(
                                    jsonId = m.id,
                                    stagedCardId = scanId,
                                    setCode = m.set_code,
                                    setName = m.set_name,
                                    collectorNumber = m.collector_number,
                                    rarity = m.rarity
                                )
                            }
                        val matchSetIds = database.matchSetDao().insertAll(matchSets)
                        if (matchSets.isNotEmpty()) {
                            stagedCard.selectedMatchSetId = matchSetIds.first()
                            database.stagedCardDao().update(stagedCard)
                        }
                    }
                    // Undo is enabled only when the stack goes from empty to one entry.
                    if (undoStack.isEmpty()) {
                        activity.setUndoEnabled(true)
                    }
                    // The job is recorded with its card so that undo can wait for it.
                    insertJobs[stagedCard] = insertJob
                    undoStack.add(StagedPair(stagedCard, it.cardMatch))
                    (activity.application as Application).track(
                        "scan",
                        activity.captureMode.toString(),
                        if (foilMode) "foil" else "non-foil",
                        null
                    )
                }
            }
            CaptureActivity.CaptureMode.PRICE -> {
                completedItems.forEach {
                    // Marking items not completed and FETCHING keeps them out of both
                    // completed-item filters while the request is in flight. Both callbacks set
                    // completed back to true.
                    it.cardMatch.completed = false
                    it.status = MatchStatusItem.Status.FETCHING
                }
                if (completedItems.isNotEmpty()) {
                    APIMgr.getInstance(activity).getPrices(
                        completedItems.flatMap { printingOptions(it.cardMatch).map { it.id } },
                        object : APIMgr.APIPayloadCallback<APIMgr.PriceCheckPayload> {
                            override fun onSuccess(response: APIMgr.PriceCheckPayload) {
                                completedItems.forEach {item ->
                                    item.cardMatch.completed = true
                                    // Every item in the batch shares the same response maps.
                                    item.priceMap = response.prices
                                    item.foilPriceMap = response.foilPrices
                                    item.status = MatchStatusItem.Status.SHOW_PRICE
                                }
                                (activity.application as Application).track(
                                    "scan",
                                    activity.captureMode.toString(),
                                    if (foilMode) "foil" else "non-foil",
                                    null
                                )
                            }

                            override fun onError(error: String) {
                                completedItems.forEach {
                                    it.cardMatch.completed = true
                                    it.status = MatchStatusItem.Status.FETCH_ERROR
                                    // A toast is shown once per item in the failed batch.
                                    ToastUtil.showToast(activity, error)
                                }
                            }
                        })
                }
            }
            CaptureActivity.CaptureMode.SEARCH -> {
                completedItems.forEach {
                    it.cardMatch.completed = false
                    it.status = MatchStatusItem.Status.FETCHING
                }
                if (completedItems.isNotEmpty()) {
                    APIMgr.getInstance(activity).countCardInstances(
                        completedItems.map { it.cardMatch.matches[0].name },
                        completedItems.first().foil,
                        object : APIMgr.APIPayloadCallback<Map<String, Int>> {
                            override fun onSuccess(foundCards: Map<String, Int>) {
                                completedItems.forEach {item ->
                                    item.cardMatch.completed = true
                                    item.ownedMap = foundCards
                                    item.status = MatchStatusItem.Status.SHOW_OWNED
                                }
                                (activity.application as Application).track(
                                    "scan",
                                    activity.captureMode.toString(),
                                    if (foilMode) "foil" else "non-foil",
                                    null
                                )
                            }

                            override fun onError(error: String) {
                                completedItems.forEach {
                                    it.cardMatch.completed = true
                                    it.status = MatchStatusItem.Status.FETCH_ERROR
                                    ToastUtil.showToast(activity, error)
                                }
                            }
                        }
                    )
                }
            }
        }

        // The drawer receives every current match, whether completed or not.
        matchesDrawer.updateMatches(matchesMap.values)
    }

    /**
     * Unlike the local filter in refreshMatches, this one selects completed items that are
     * FETCHING or showing owned counts or prices. Items that are STAGED or FETCH_ERROR are left
     * out.
     */
    private fun completedItems(): List<MatchStatusItem> {
        return statusItems.values.filter { it ->
            it.cardMatch.completed &&
            (it.status == MatchStatusItem.Status.FETCHING || it.status == MatchStatusItem.Status.SHOW_OWNED || it.status == MatchStatusItem.Status.SHOW_PRICE) &&
            it.cardMatch.matches.isNotEmpty() &&
            it.cardMatch.matches[0].id != "face_down_card"
        }
    }

    fun cycleFirstMatchSet() {
        // Which item comes first depends on HashMap iteration order, not on when the item
        // appeared.
        completedItems().firstOrNull()?.cycleSet()
    }

    fun getFirstMatch(): Match? {
        // get(0) cannot fail here because completedItems only returns items whose matches list is
        // not empty.
        return completedItems().firstOrNull()?.cardMatch?.matches?.get(0)
    }

    fun clearMatches() {
        // Each item is popped before the map is cleared; afterwards the next refresh treats every
        // card as new.
        statusItems.values.forEach { it.pop() }
        statusItems.clear()
        matchesDrawer.clearMatches()
    }
}
