/*
 * Sort, paging and query options for deck lists, of which toAPI sends only sort and query.
 */
package co.ixdavio.model.decks

import co.ixdavio.model.FilterOptions
import co.ixdavio.utilities.FilterUtils

import java.io.Serializable

data class DeckOptions(var sort: FilterUtils.DecksSortBy = FilterUtils.DecksSortBy.DateAddedNewest,
                       var perPage: Int = 100,
                       var page: Int = 1,
                       var query: String = "") : FilterOptions, Serializable {
    fun toAPI(): Map<String, Any> {
        val data = mutableMapOf<String, Any>()
        // The sort enum is sent as its toString text.
        data["sort"] = sort.toString()
        data["query"] = query
        return data
    }
}
