/*
 * Gson reads the "statistics" object into three nullable maps: card type ratios, mana ratios and
 * mana curve.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

class DeckStatistics {
    @SerializedName("statistics")
    var statistics: Statistics? = null

    class Statistics {
        @SerializedName("card_type_ratios")
        var cardTypeRatios: Map<String, Double>? = null

        @SerializedName("mana_ratios")
        var manaRatios: Map<String, Double>? = null

        /**
         * Gson parses the curve's JSON string keys as Int.
         */
        @SerializedName("mana_curve")
        var manaCurve: Map<Int, Int>? = null
    }
}
