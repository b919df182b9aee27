/*
 * Provides a list item that shows a deck legality format picker. The item creates a
 * DecksLegalityFormatViewHolder that shares this item's CardFilter, so a format picked in the
 * holder is written straight into the filter. On bind, the holder gets the filter type's title and
 * the current format's display name.
 */
package co.ixdavio.views.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.filters.FilterFragment
import co.ixdavio.databinding.DeckLegalityFormatBinding
import co.ixdavio.model.CardFilter
import co.ixdavio.model.RecycleItem

class DecksLegalityFormatItem(
        val filterType: FilterFragment.FilterType,
        val filter: CardFilter
) : RecycleItem() {

    /**
     * Holds the binding from the most recent createViewHolder call.
     */
    lateinit var binding: DeckLegalityFormatBinding

    /**
     * Item type 7 keeps this row's holders apart from the other filter rows in the adapter.
     */
    override fun getItemType() = 7

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding = DeckLegalityFormatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DecksLegalityFormatViewHolder(binding, filter)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        with(holder as DecksLegalityFormatViewHolder) {
            title = filterType.title
            buttonTitle = filter.format.displayName()
        }
    }
}
