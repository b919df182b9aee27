/*
 * Provides a list row of clickable gate icons, one for each option of an enum filter. The source
 * is evaluated again on every bind, so a rebound holder shows the current filter states.
 * isDeckFilter is passed on to pick the icon for each option.
 */
package co.ixdavio.views.filters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.filters.FilterFragment
import co.ixdavio.model.GateFilter
import co.ixdavio.model.RecycleItem

open class GateFilterItem<T : Enum<T>>(
        val type: FilterFragment.FilterType,
        private val source: () -> GateFilter<T>,
        val onItemClick: (T) -> Unit,
        private val isDeckFilter: Boolean = false,
) : RecycleItem() {

    /**
     * Stays 0 here; subclasses such as FilterItem report their own type instead.
     */
    private var itemType = 0

    override fun getItemType() = itemType

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = GateFilterView(parent.context)
        return GateFilterViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        with(holder as GateFilterViewHolder) {
            title = type.title
            // Each icon click passes the chosen option back to onItemClick.
            setFilters(source().filters, isDeckFilter) { onItemClick(it) }
        }
    }
}
