/*
 * Contract for an owner of a CardFilter: read it, check its read-only state and mode, then change
 * or replace it.
 */
package co.ixdavio.activities.filters

import co.ixdavio.model.CardFilter

interface FilterSource {
    val filters: CardFilter
    val readOnly: Boolean
    val filterMode: FilterTabActivity.FilterMode
    fun updateFilters(apply: (filters: CardFilter) -> Unit)
    fun setFilters(filters: CardFilter, isDeckFilter: Boolean = false)
}
