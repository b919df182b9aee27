/*
 * Turns a staged card and its matched printings into a list row for the staging screen. The
 * constructor computes the price and the formatted price text, and updateItem can recompute them
 * later. bindViewHolder fills a reused holder with three detail entries, then sets up taps
 * according to the current mode. Selection is kept in the item's own selected field, not in the
 * holder.
 */
package co.ixdavio.model

import android.graphics.drawable.Drawable
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.activities.StagingActivity
import co.ixdavio.views.ListItemContentView
import co.ixdavio.views.TickBox

class StagedCardItem(
    private val activity: StagingActivity,
    val data: StagedCardWithMatches,
    var priceMap: Map<String, Int>? = null,
    var foilPriceMap: Map<String, Int>? = null
) : RecycleItem() {

    private var itemType = 0
    var price: Int? = null
    var selected: Boolean = false
    var mode: StagingActivity.Mode = StagingActivity.Mode.SLIDE
    var info: String = ""

    init {
        updateItem()
    }

    /**
     * Uses the foil map when the card is foil, otherwise the regular map, and looks up the
     * selected set's jsonId. The price is null when no set is selected, the map is null or the id
     * is missing. The currency falls back to USD when no user is stored.
     */
    fun updateItem() {
        price = data.selectedMatchSet?.let {
            (if (data.stagedCard.isFoil) foilPriceMap else priceMap)?.get(it.jsonId)
        }
        val price = price
        val user = User.retrieve(activity)

        val currencyCode = user?.currencyCode ?: "USD"
        info = CardInstance.toPriceString(price, currencyCode)
    }

    override fun getItemType(): Int {
        return itemType
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = StagedCardView(parent.context)
        return StagedCardListItemViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as StagedCardListItemViewHolder
        holder.isSelectable = false
        holder.hasSecondaryContent = true
        // Holders are reused, so entries from an earlier bind are removed before the three below
        // are added.
        holder.view.binding.listItem.secondaryContent.removeAllViews()
        run {
            val contentView = ListItemContentView(activity)
            contentView.setData(R.drawable.number, data.stagedCard.collectorNumber)
            holder.view.binding.listItem.secondaryContent.addView(contentView)
        }

        run {
            val contentView = ListItemContentView(activity)
            contentView.setData(R.drawable.image_search, data.stagedCard.condition.getAbbrev())
            holder.view.binding.listItem.secondaryContent.addView(contentView)
        }

        run {
            val contentView = ListItemContentView(activity)
            contentView.setData(R.drawable.globe, data.stagedCard.language.value)
            holder.view.binding.listItem.secondaryContent.addView(contentView)
        }

        when (mode) {
            StagingActivity.Mode.PRINTING, StagingActivity.Mode.SLIDE -> {
                holder.leftView = holder.setSymbol
                data.selectedMatchSet?.let {
                    holder.setSymbol.setImage(it.setCode, it.rarity)
                }
                holder.view.binding.listItem.root.setOnClickListener {
                    activity.selectSet(this)
                }
                // A long press switches to edit mode and marks this item selected. Returning true
                // consumes the press.
                holder.view.binding.listItem.root.setOnLongClickListener {
                    activity.setMode(StagingActivity.Mode.EDIT)
                    selected = true
                    true
                }
                holder.view.binding.listItem.listItem.background = backgroundDrawable(holder.drawables, data)
            }
            StagingActivity.Mode.EDIT -> {
                holder.leftView = holder.tickBox
                holder.view.binding.listItem.root.isClickable = true
                // In edit mode, a tap anywhere on the row is forwarded to the tick box.
                holder.view.binding.listItem.root.setOnClickListener {
                    val tickBox = holder.tickBox
                    tickBox.callOnClick()
                }
                // Keeps selected, the row background and the activity's view in step with the tick
                // box.
                holder.tickBox.onTickedChangedListener = { tickBox ->
                    selected = tickBox.isTicked
                    holder.view.binding.listItem.listItem.background =
                        backgroundDrawable(holder.drawables, data, tickBox)
                    activity.updateView()
                }
                holder.tickBox.isTicked = selected
            }
        }

        holder.isFoil = data.stagedCard.isFoil
        holder.message = data.stagedCard.name
        // Resets any horizontal offset left on the reused row.
        holder.view.binding.listItem.listItem.translationX = 0f
        holder.isIndicatorVisible = false
        holder.info = info
    }

    /**
     * Returns null when no set is selected. A failed match is light red whether or not it is
     * ticked. Otherwise the row is light grey when ticked, and white when unticked or when no tick
     * box is given, as in printing and slide modes.
     */
    private fun backgroundDrawable(
        drawables: StagedCardListItemViewHolder.Drawables,
        data: StagedCardWithMatches,
        tickBox: TickBox? = null
    ): Drawable? {
        return data.selectedMatchSet?.let {
            if (it.failed) {
                tickBox?.isTicked
                drawables.lightRedBackground
            } else {
                if (tickBox?.isTicked ?: false) {
                    drawables.lightGreyBackground
                } else {
                    drawables.whiteBackground
                }
            }
        }
    }

}
