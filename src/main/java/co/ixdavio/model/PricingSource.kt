/*
 * Pricing sources, each with a display label returned by toString and an API key used by
 * PriceFilter.toAPI.
 */
package co.ixdavio.model

import kotlin.jvm.JvmStatic

enum class PricingSource(val value: String, val serializedName: String) {
    TCG_PLAYER("TCGplayer", "tcg_player"),
    CARD_KINGDOM("Card Kingdom", "card_kingdom");

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromString(value: String): PricingSource {
            // Matches on the API key, not the label, and unknown input falls back to TCG_PLAYER.
            return values().find { it.serializedName == value } ?: TCG_PLAYER
        }
    }
}
