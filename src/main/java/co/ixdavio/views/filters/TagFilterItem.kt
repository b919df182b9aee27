/*
 * RecyclerView item for a tag filter. On each bind it reads TagFilterData from source, shows the
 * load state and hands the tags and selection to the holder. Tag taps are passed to onClick.
 */
package co.ixdavio.views.filters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.filters.FilterFragment
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.Tag

class TagFilterItem(
    val filterType: FilterFragment.FilterType,
    val source: () -> TagFilterData,
    val onClick: (Tag) -> Unit,
) : RecycleItem() {
    /**
     * Load state of the tag list, passed straight to the holder.
     */
    enum class ViewState {
        LOADING, EMPTY, ERROR, NORMAL
    }

    /**
     * Type 5 keeps tag rows apart from price rows (type 6).
     */
    override fun getItemType() = 5

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = TagFilterView(parent.context)
        return TagFilterViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as TagFilterViewHolder
        viewHolder.title = filterType.title
        source().run {
            // The state is set before the tags, for each bind.
            viewHolder.state = viewState
            viewHolder.setTags(filter, allTags) { onClick(it) }
        }
    }
}
