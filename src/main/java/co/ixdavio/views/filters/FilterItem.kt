/*
 * Turns a plain list of selected enum options into a gate filter row by calling toGateFilter with
 * allOptions each time the source is read. The row reports item type 1.
 */
package co.ixdavio.views.filters

import co.ixdavio.activities.filters.FilterFragment

class FilterItem<T : Enum<T>>(
        type: FilterFragment.FilterType,
        allOptions: List<T>,
        private val source: () -> List<T>,
        onItemClick: (T) -> Unit,
) : GateFilterItem<T>(type, { source().toGateFilter(allOptions) }, onItemClick) {

    override fun getItemType() = 1
}
