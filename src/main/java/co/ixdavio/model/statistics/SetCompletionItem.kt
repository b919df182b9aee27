/*
 * Builds one RecyclerView row that shows how much of a card set the collection holds.
 * createViewHolder inflates the binding into a SetCompletionListItemViewHolder. bindViewHolder
 * casts the holder back to that type, styles the label and attaches the set symbol as the left
 * view. It then fills in the set name, the owned and total counts, the set type, the percentage
 * text and the progress bar.
 */
package co.ixdavio.model.statistics

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.databinding.StatisticsSetCompletionListItemBinding
import co.ixdavio.model.Rarity
import co.ixdavio.model.RecycleItem
import co.ixdavio.utilities.viewHolders.statistics.CardSetCompletion

class SetCompletionItem(val set: CardSetCompletion?) : RecycleItem() {
    override fun getItemType() = 0

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = StatisticsSetCompletionListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SetCompletionListItemViewHolder(parent.context, binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        with(holder as SetCompletionListItemViewHolder) {
            // The text percentage is uniqueOwned divided by totalCards, times 100; for example, 45
            // of 60 gives 75.0. The result is null when set is null.
            val completion = set?.uniqueOwned?.toDouble()?.div(set.totalCards.toDouble())?.times(100)

            binding.statisticsSetCompletionListItem.background =
                    drawables.transparentBackground
            binding.labelTextStatisticsSetCompletion.setTextAppearance(R.style.large_font)
            binding.labelTextStatisticsSetCompletion.setTextColor(ContextCompat.getColor(this.context, R.color.dark_grey))
            binding.leftViewHolderStatisticsSetCompletion.setPadding(0, 0, 8, 0)
            message = set?.cardSet?.name.toString()
            // Assigning leftView removes any earlier child from the left container before adding
            // the symbol.
            leftView = setSymbol
            // The symbol image loads only when a set code exists, and it is drawn with the common
            // rarity code.
            if (set?.cardSet?.setCode != null) setSymbol.setImage(set.cardSet.setCode, Rarity.COMMON.code(), false)
            binding.totalCollectedStatisticsSetCompletion.text = "${set?.uniqueOwned} / ${set?.totalCards}"
            binding.labelSetType.text = set?.cardSet?.setTypeDisplay
            binding.totalPercentageSetCompletion.text = "${String.format("%.2f", completion)}%"
            // The bar takes set.completion times 100, truncated to an Int, so 0.756 becomes 75.
            // This is separate from the text percentage.
            if (set != null) setBackgroundBarProgress((set.completion * 100).toInt(), true)
        }
    }
}
