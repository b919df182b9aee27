/*
 * Card rarities that Gson maps from their display names, with one-letter codes used for set
 * symbols.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

enum class Rarity(val value: String) {
    @SerializedName("Common") COMMON("Common"),
    @SerializedName("Uncommon") UNCOMMON("Uncommon"),
    @SerializedName("Rare") RARE("Rare"),
    @SerializedName("Mythic Rare") MYTHIC_RARE("Mythic Rare"),
    @SerializedName("Special") SPECIAL("Special"),
    @SerializedName("Basic Land") BASIC_LAND("Basic Land");

    /**
     * Uses the first letter of value, except that Basic Land becomes "C". For example, "Uncommon"
     * gives "U".
     */
    fun code(): String {
        return if (value[0] == 'B') {
            "C"
        } else {
            value[0].toString()
        }
    }

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromString(value: String): Rarity {
            // Matches the display value exactly, and unknown text falls back to COMMON.
            return Rarity.values().find { it.value == value } ?: COMMON
        }

        @JvmStatic
        fun fromCode(value: String): Rarity {
            // Since code() gives "C" for BASIC_LAND, fromCode(BASIC_LAND.code()) returns COMMON,
            // and only a literal "B" yields BASIC_LAND.
            return when(value) {
                "M" -> MYTHIC_RARE
                "R" -> RARE
                "S" -> SPECIAL
                "U" -> UNCOMMON
                "B" -> BASIC_LAND
                else -> COMMON
            }
        }
    }
}
