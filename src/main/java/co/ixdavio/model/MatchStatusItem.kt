/*
 * Renders one scanned card match as a list row and tracks its scan and fetch status. The row shows
 * the printing picked by setIndex from printingOptions(cardMatch); that printing's id keys the
 * price maps, and its name keys ownedMap. Setting status, calling cycleSet or calling updateMatch
 * each calls notifyUpdate. updateMatch and pop post their work to the UI thread.
 */
package co.ixdavio.model

import android.app.Activity

import androidx.core.content.ContextCompat

import co.ixdavio.R
import co.ixdavio.managers.printingOptions
import co.ixdavio.utilities.ListItemScanViewHolder
import co.ixdavio.utilities.randomElement
import co.ixdavio.views.ListItemContentView
import co.ixdavio.views.StatusView

import com.welbetor.mcr.CardMatch
import com.welbetor.mcr.Match

class MatchStatusItem(private val activity: Activity, cardMatch: CardMatch, val foil: Boolean, owner: StatusView, status: Status) : StatusItem(owner, status == Status.UNSTAGED) {
    enum class Status {
        SCANNING, STAGED, UNSTAGED, FETCHING, SHOW_PRICE, SHOW_OWNED, FETCH_ERROR
    }

    companion object {
        const val FACE_DOWN_ID = "face_down_card"
    }

    var priceMap: Map<String, Int>? = null
    var foilPriceMap: Map<String, Int>? = null
    var ownedMap: Map<String, Int>? = null
    private var popped = false
    var setIndex: Int = 0
    var inSearchMode = false
    var cardMatch: CardMatch = cardMatch
        private set
    var status: Status = status
        set(value) {
            field = value
            notifyUpdate()
        }
    private var firstUpdate = true
    /**
     * Picked once per item, so a face-down card keeps the same message across redraws.
     */
    private val faceDownId: Int = randomElement(arrayOf(R.string.face_down_1, R.string.face_down_2,
            R.string.face_down_3, R.string.face_down_4, R.string.face_down_5, R.string.face_down_6,
            R.string.face_down_7, R.string.face_down_8, R.string.face_down_9, R.string.face_down_10))

    private val selectedPrinting: Match
        get() {
            val printings = printingOptions(cardMatch)
            // Wraps setIndex over the available printings: with 3 printings, a setIndex of 5
            // selects index 2, so repeated cycleSet calls loop through the list.
            return printings[setIndex % printings.size]
        }

    /**
     * Reads the foil map when foil is set; null if that map is not loaded yet or lacks the
     * selected printing's id.
     */
    val price: Int?
        get() =
            if (foil) {
                foilPriceMap
            } else {
                priceMap
            }
                    ?.get(
                            selectedPrinting.id)

    /**
     * Counts by printing name, not id, and treats a missing map or entry as 0.
     */
    val owned: Int
        get() {
            return ownedMap?.get(selectedPrinting.name) ?: 0
        }

    /**
     * Stays false until pop has run.
     */
    override fun isReplaceable() = popped

    private val isFaceDown: Boolean
        get() = selectedPrinting.id == FACE_DOWN_ID

    override fun inspect(): String {
        return if (cardMatch.matches.isEmpty()) {
            ""
        } else {
            val printing = selectedPrinting
            "${printing.set_code} - ${printing.name}"
        }
    }

    override fun updateView(holder: ListItemScanViewHolder) {
        holder.binding.listItemScanView.background =
                ContextCompat.getDrawable(activity, R.color.white)

        holder.secondaryContent.removeAllViews()
        // With no matches there is no printing to select, so the row is left with only its
        // background and cleared secondary content.
        if (cardMatch.matches.isEmpty()) {
            return // early exit
        }
        val printing = selectedPrinting

        if (inSearchMode || isFaceDown) {
            holder.leftView = null
        } else {
            holder.setSymbol.setImage(printing.set_code, printing.rarity)
            holder.leftView = holder.setSymbol
            holder.secondaryContent.removeAllViews()

            holder.secondaryContent.addView(ListItemContentView(activity).apply {
                setStringOnly("#${printing.collector_number} \u2022 ${printing.set_name}")
            })
        }

        val progressAmount = when (status) {
            // Finished states fill the bar, UNSTAGED empties it, and SCANNING or FETCHING scale
            // with match strength: strength 0.734 gives (73.4).toInt() = 73.
            Status.SHOW_PRICE, Status.SHOW_OWNED, Status.FETCH_ERROR -> 100
            Status.UNSTAGED -> 0
            Status.STAGED -> 100
            else -> (100 * cardMatch.strength).toInt()
        }

        // Passes false only on the first render of this item and true on every later one.
        holder.setBackgroundBarProgress(progressAmount, !firstUpdate)

        firstUpdate = false

        holder.isSelectable = false

        val message = when {
            isFaceDown -> activity.resources.getString(faceDownId)
            else -> printing.name
        }

        holder.isFoil = foil
        holder.message = message
        holder.isProgressBarVisible = true
        holder.isIndicatorVisible = status == Status.FETCHING
        holder.rightView = null

        val info: String = when (status) {
            Status.UNSTAGED -> activity.getString(R.string.unstaged_info)
            Status.STAGED -> activity.getString(R.string.staged_info)
            Status.SHOW_PRICE -> CardInstance.toPriceString(this@MatchStatusItem.price,
                    User.retrieve(activity)?.currencyCode
                            ?: "USD")
            Status.SHOW_OWNED -> activity.getString(R.string.owned_info, this@MatchStatusItem.owned)
            Status.FETCH_ERROR -> activity.getString(R.string.failed_info)
            else -> ""
        }
        holder.info = info
    }

    fun updateMatch(cardMatch: CardMatch) {
        // The status setter is not used here, so the status is kept as it was while the match
        // changes.
        this.cardMatch = cardMatch
        activity.runOnUiThread { notifyUpdate() }
    }

    /**
     * Pops the item once, on the UI thread.
     */
    fun pop() {
        // The guard makes repeated calls run pop(false) only once.
        if (!popped) {
            popped = true
            activity.runOnUiThread { pop(false) }
        }
    }

    fun cycleSet() {
        // setIndex grows without bound, and selectedPrinting reduces it modulo the printing count.
        setIndex += 1
        notifyUpdate()
    }
}
