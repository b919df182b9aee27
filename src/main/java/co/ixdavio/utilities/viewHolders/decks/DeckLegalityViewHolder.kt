/*
 * Shows one format entry of a deck's legality list, storing the item and putting its error text
 * into the row's error label.
 */
package co.ixdavio.utilities.viewHolders.decks

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.DeckLegalityListItemBinding
import co.ixdavio.model.decks.DataModelDeckCards

class DeckLegalityViewHolder(val binding: DeckLegalityListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    lateinit var formatItem: DataModelDeckCards.Format

    fun bind(item: DataModelDeckCards.Format) {
        formatItem = item

        binding.legalityErrorTextView.text = formatItem.error
    }
}
