/*
 * Holds card-search filters for conversion into request parameters. By default it asks for ownable
 * cards, sorted by release in descending order, with empty "with" and "without" set-name lists.
 */
package co.ixdavio.model.decks

import co.ixdavio.model.FilterOptions
import co.ixdavio.utilities.FilterUtils

data class CardSearchOptions(
    var ownable: Boolean = true,
    var sortBy: FilterUtils.SortBySearchAllCards = FilterUtils.SortBySearchAllCards.Release,
    var orderBy: FilterUtils.OrderBy = FilterUtils.OrderBy.Descending,
    var setNames: Map<String, List<String>> = mapOf(
        "with" to listOf(),
        "without" to listOf()
    )
): FilterOptions {
    /**
     * Sort and order are sent as their toString text, while setNames is sent as the nested map
     * itself.
     */
    fun toAPI(): Map<String, Any> {
        return mapOf(
            "ownable" to ownable,
            "set_names" to setNames,
            "sort_by" to sortBy.toString(),
            "order" to orderBy.toString()
        )
    }
}
