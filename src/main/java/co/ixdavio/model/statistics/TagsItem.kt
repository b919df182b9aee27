/*
 * Adapts one StatisticsTagCount to a RecyclerView row. createViewHolder inflates the row layout,
 * and bindViewHolder copies the tag's name, formatted count and value into the holder's text
 * properties.
 */
package co.ixdavio.model.statistics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsTagsListItemBinding
import co.ixdavio.model.RecycleItem

class TagsItem(
    val tag: StatisticsTagCount?
) : RecycleItem() {
    /**
     * Never reassigned, so every TagsItem reports view type 0.
     */
    private var itemType: Int = 0

    override fun getItemType(): Int {
        return itemType
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TagsListItemViewHolder(
            parent.context,
            StatisticsTagsListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The holder must be the TagsListItemViewHolder built by createViewHolder, or the cast throws
     * ClassCastException.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as TagsListItemViewHolder
        // A missing tag or name shows as an empty label.
        viewHolder.tag = tag?.tag?.name ?: ""
        viewHolder.totalCards = tag?.getFormattedTotalCards().toString()
        viewHolder.totalValue = tag?.totalValueDisplay.toString()
    }
}
