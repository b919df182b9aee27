/*
 * Feeds a RecyclerView from one mixed list of DataModelDeckCards.Header and Format items, choosing
 * each row's type from the item's class. getItemViewType maps an item to a type code, RecyclerView
 * passes that code to onCreateViewHolder to make a holder, and onBindViewHolder casts the item at
 * the same position to the model that holder expects. clear and addAll change the list passed to
 * the constructor in place and then redraw every row.
 */
package co.ixdavio.utilities.decks

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.DeckLegalityListItemBinding
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.utilities.viewHolders.decks.DeckLegalityViewHolder
import co.ixdavio.utilities.viewHolders.decks.HeaderViewHolder

class DeckLegalityRecycleAdapter(private var items: MutableList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Type codes returned by getItemViewType; RecyclerView hands them back unchanged as
         * onCreateViewHolder's viewType.
         */
        private const val TYPE_DECK_LEGALITY_ERRORS = 0
        private const val TYPE_HEADER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_DECK_LEGALITY_ERRORS -> {
                val binding = DeckLegalityListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return DeckLegalityViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    fun clear() {
        items.clear()
        // No finer change is reported, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun addAll(list: List<Any>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The casts rely on the holder having been picked from the same item's class, so a holder and
     * its item always agree on the model type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(items[position] as DataModelDeckCards.Header)
            }
            is DeckLegalityViewHolder -> {
                holder.bind(items[position] as DataModelDeckCards.Format)
            }
            else -> throw IllegalArgumentException("Invalid view holder")
        }
    }

    override fun getItemCount(): Int = items.count()

    override fun getItemViewType(position: Int): Int {
        // Only Format and Header items are accepted; an item of any other class throws here,
        // before a holder is created.
        return when(items[position]) {
            is DataModelDeckCards.Format -> TYPE_DECK_LEGALITY_ERRORS
            is DataModelDeckCards.Header -> TYPE_HEADER
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
