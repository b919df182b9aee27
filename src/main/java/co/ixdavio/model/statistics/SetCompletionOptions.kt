/*
 * Holds the filter settings for a set-completion statistics query. All fields but limit are var,
 * so one instance can be edited in place, compared field by field with another through hasChanged,
 * and flattened into snake_case keys by toAPI.
 */
package co.ixdavio.model.statistics

import co.ixdavio.model.FilterOptions
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.viewHolders.statistics.CardSetCompletion

data class SetCompletionOptions(
    var query: String = "",
    var sortBy: FilterUtils.StatisticsSortBy = FilterUtils.StatisticsSortBy.Completion,
    var order: FilterUtils.OrderBy = FilterUtils.OrderBy.Descending,
    val limit: Int = 10,
    var cardSetType: CardSetCompletion.CardSet.StatisticsCardSetType = CardSetCompletion.CardSet.StatisticsCardSetType.None,
    var includeEmpty: Boolean = false
) : FilterOptions {
    /**
     * True when any of the six constructor fields differs, which for this data class gives the
     * same result as !equals.
     */
    fun hasChanged(other: SetCompletionOptions): Boolean =
        query != other.query ||
                sortBy != other.sortBy ||
                order != other.order ||
                limit != other.limit ||
                cardSetType != other.cardSetType ||
                includeEmpty != other.includeEmpty

    /**
     * Enums are sent as their toString text, and the single cardSetType goes under the plural key
     * set_types; limit stays an Int and includeEmpty a Boolean.
     */
    fun toAPI(): Map<String, Any?> {
        return mapOf(
            "query" to query,
            "sort_by" to sortBy.toString(),
            "order" to order.toString(),
            "limit" to limit,
            "set_types" to cardSetType.toString(),
            "include_empty" to includeEmpty,
        )
    }
}
