/*
 * Mutable price bounds, whose toAPI turns them into a request map that leaves out unset fields.
 */
package co.ixdavio.model

import java.io.Serializable

/**
 * Price range filter with the pricing source it applies to.
 */
data class PriceFilter(
    var min: Int? = null,
    var max: Int?=  null,
    var source: PricingSource? = PricingSource.TCG_PLAYER
): Serializable {
    /**
     * A source by itself doesn't make the filter active.
     */
    fun isActive() = min != null || max != null

    fun clear() {
        min = null
        max = null
        source = PricingSource.TCG_PLAYER
    }

    /**
     * For example, min 5 with max null gives {"min": 5, "source": "tcg_player"}.
     */
    fun toAPI(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        min?.let { map["min"] = it }
        max?.let { map["max"] = it }
        source?.let { map["source"] = it.serializedName }

        return map
    }
}
