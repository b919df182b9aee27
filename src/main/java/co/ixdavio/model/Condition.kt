/*
 * Card condition grades. Each carries the label that Gson reads and writes and that toString
 * returns, plus a two-letter abbreviation.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

enum class Condition(val value: String) {
    @SerializedName("Near Mint")
    NEAR_MINT("Near Mint"),

    @SerializedName("Lightly Played")
    LIGHTLY_PLAYED("Lightly Played"),

    @SerializedName("Moderately Played")
    MODERATELY_PLAYED("Moderately Played"),

    @SerializedName("Heavily Played")
    HEAVILY_PLAYED("Heavily Played"),

    @SerializedName("Damaged")
    DAMAGED("Damaged");

    override fun toString(): String {
        return value
    }

    fun getAbbrev(): String {
        return when (this) {
            NEAR_MINT -> "NM"
            LIGHTLY_PLAYED -> "LP"
            MODERATELY_PLAYED -> "MP"
            HEAVILY_PLAYED -> "HP"
            DAMAGED -> "DM"
        }
    }

    companion object {
        @JvmStatic
        fun fromString(value: String): Condition {
            // The match on the label is exact and case-sensitive. Any other text, such as "near
            // mint", falls back to NEAR_MINT instead of failing.
            return entries.find { it.value == value } ?: NEAR_MINT
        }
    }
}
