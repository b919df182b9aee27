/*
 * Holds the filter settings for a tag statistics query, and toAPI turns them into request
 * parameters.
 */
package co.ixdavio.model.statistics

import co.ixdavio.model.FilterOptions
import co.ixdavio.utilities.FilterUtils

data class TagOptions(
    var query: String = "",
    var sortBy: FilterUtils.StatisticsTagsSortBy = FilterUtils.StatisticsTagsSortBy.TotalCards,
    var order: FilterUtils.OrderBy = FilterUtils.OrderBy.Descending,
    val limit: Int = 10,
) : FilterOptions {
    /**
     * Returns four snake_case keys, with sortBy and order sent as toString text and limit kept as
     * an Int.
     */
    fun toAPI(): Map<String, Any?> {
        return mapOf(
            "query" to query,
            "sort_by" to sortBy.toString(),
            "order" to order.toString(),
            "limit" to limit
        )
    }
}
