/*
 * A single deck image option whose label serves as both the Gson name and the toString text.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

enum class DeckImage(val value: String) {
    @SerializedName("Set as Cover Art")
    SET_AS_COVER_ART("Set as Cover Art");

    override fun toString(): String {
        return value
    }

    fun getAbbrev(): String {
        return "SDIO"
    }

    companion object {
        @JvmStatic
        fun fromString(value: String): DeckImage {
            // Only the exact label is accepted. Case variants and any other text throw.
            if (value == SET_AS_COVER_ART.value) {
                return SET_AS_COVER_ART
            } else {
                throw IllegalArgumentException("Invalid deck image option: $value")
            }
        }
    }
}
