/*
 * Deck search filters: card filters plus include/exclude tags and a legality format, used to count
 * active criteria and build API parameters.
 */
package co.ixdavio.model.decks

import co.ixdavio.model.CardFilter
import co.ixdavio.model.IncludeExclude
import co.ixdavio.model.ManaFilter
import co.ixdavio.model.ManaOption
import co.ixdavio.utilities.FilterUtils

import java.io.Serializable

open class DeckFilters : CardFilter(), Serializable {
    override var mana =
        ManaFilter(listOf(ManaOption.MULTICOLORED))

    override var format = FilterUtils.DecksLegalityFormat.All
    val tags = IncludeExclude()

    /**
     * Adds one each for non-empty tags and for a format other than All to the parent's count.
     */
    override fun count(includeQuery: Boolean): Int {
        return super.count(includeQuery) + listOf(
            tags.allValues().isNotEmpty(),
            format != FilterUtils.DecksLegalityFormat.All,
        ).count { it }
    }

    override fun toAPI(): Map<String, Any> = mapOf(
        "colors" to mana.toAPI(),
        "tags" to tags.toAPI(),
        "legality" to format.toString(),
    )
}
