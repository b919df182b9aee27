/*
 * Holds collection view settings with defaults, turns them into string API parameters, and builds
 * them from saved user collection preferences.
 */
package co.ixdavio.model

import co.ixdavio.utilities.FilterUtils

data class CollectionOptions(
    var groupBy: FilterUtils.GroupBy = FilterUtils.GroupBy.Name,
    var sortBy: FilterUtils.SortBy = FilterUtils.SortBy.Date,
    var orderBy: FilterUtils.OrderBy = FilterUtils.OrderBy.Descending,
    var condition: Condition = Condition.NEAR_MINT,
    var viewBy: ViewBy = ViewBy.GRID
) : FilterOptions {

    /**
     * Each value is sent as its toString() form under a snake_case key, and orderBy goes under
     * "order" rather than "order_by".
     */
    fun toAPI(): Map<String, String> {
        return mapOf(
            "group_by" to groupBy.toString(),
            "sort_by" to sortBy.toString(),
            "order" to orderBy.toString(),
            "condition" to condition.toString(),
            "view_by" to viewBy.toString()
        )
    }

    companion object {
        fun fromPrefs(
            prefs: User.CollectionPreferences
        ): CollectionOptions {

            // Group, sort and order must parse from the preferences or the !! throws, while a null
            // condition or view falls back to NEAR_MINT or GRID.
            return CollectionOptions(
                FilterUtils.GroupBy.fromValue(prefs.group_by)!!,
                FilterUtils.SortBy.fromValue(prefs.sort_by)!!,
                FilterUtils.OrderBy.fromValue(prefs.order_by)!!,
                Condition.fromString(prefs.condition ?: Condition.NEAR_MINT.value),
                ViewBy.fromString(prefs.view_by ?: ViewBy.GRID.value)
            )
        }
    }

}
