/*
 * A RecyclerView row of item type 5 listing deck tags for one filter type. Each bind calls source
 * again, so the row shows the current data, and tag clicks pass the tag string to onClick.
 */
package co.ixdavio.views.filters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.filters.FilterFragment
import co.ixdavio.model.RecycleItem

class DeckTagFilterItem(
        val filterType: FilterFragment.FilterType,
        val source: () -> DeckTagFilterData,
        val onClick: (String) -> Unit
) : RecycleItem() {

    enum class ViewState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    override fun getItemType() = 5

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DeckTagFilterViewHolder(DeckTagFilterView(parent.context))
    }

    /**
     * The holder must come from this item's createViewHolder, or the cast throws.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as DeckTagFilterViewHolder)
        holder.title = filterType.title
        val data = source()
        holder.state = data.viewState
        holder.setDeckTags(data.filter, data.allDeckTags) { onClick(it) }
    }

}
