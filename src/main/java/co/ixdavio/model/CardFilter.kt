/*
 * A search filter holding a query plus mana, type, rarity, price and format settings. count
 * reports how many criteria are set, and toAPI builds the request map.
 */
package co.ixdavio.model

import co.ixdavio.utilities.FilterUtils

import java.io.Serializable

open class CardFilter : Serializable {
    open var query: String = ""
    open val mana = ManaFilter(listOf(ManaOption.MULTICOLORED))
    val types = TypeFilter()
    val rarities = mutableListOf<Rarity>()
    val price = PriceFilter()
    open var format = FilterUtils.DecksLegalityFormat.Standard

    open fun count(includeQuery: Boolean = true): Int {
        var count = 0
        val queryUsed = (query.isNotEmpty() && includeQuery)
        // Each of the five checks adds one, so the result ranges from 0 to 5. With only a query
        // and two rarities set, it returns 2, or 1 when includeQuery is false.
        arrayOf(queryUsed, mana.getCount() > 0, types.getCount() > 0, rarities.count() > 0, price.isActive()).forEach {
            if (it) count++
        }
        return count
    }

    open fun toAPI(): Map<String, Any> {
        return mapOf(
                "query" to query,
                "colors" to mana.toAPI(),
                "types" to types.toAPI(),
                "rarity" to rarities.map { it.value },
                "price" to price.toAPI()
        )
    }

    open fun isEmpty(): Boolean {
        return query.isEmpty() && mana.toAPI().isEmpty() && types.toAPI().isEmpty() && rarities.isEmpty() && price.toAPI().isEmpty()
    }
}
