/*
 * Snapshot that one DeckTagFilterItem bind reads: filter, every deck tag and view state.
 */
package co.ixdavio.views.filters

import co.ixdavio.model.IncludeExclude

data class DeckTagFilterData(
        val filter: IncludeExclude,
        val allDeckTags: List<String>,
        val viewState: DeckTagFilterItem.ViewState
)
