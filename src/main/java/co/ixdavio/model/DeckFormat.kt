/*
 * Deck formats, each with a capitalized label used for display, while Gson uses the lowercase
 * serialized name. fromString parses text against the label, and getSerializedName reads the Gson
 * name back by reflection.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class DeckFormat(val value: String) {
    @SerializedName("brawl")
    BRAWL("Brawl"),

    @SerializedName("commander")
    COMMANDER("Commander"),

    @SerializedName("duel")
    DUEL("Duel"),

    @SerializedName("freeform")
    FREEFORM("Freeform"),

    @SerializedName("legacy")
    LEGACY("Legacy"),

    @SerializedName("modern")
    MODERN("Modern"),

    @SerializedName("oldschool")
    OLDSCHOOL("Oldschool"),

    @SerializedName("pauper")
    PAUPER("Pauper"),

    @SerializedName("pioneer")
    PIONEER("Pioneer"),

    @SerializedName("premodern")
    PREMODERN("Premodern"),

    @SerializedName("standard")
    STANDARD("Standard"),

    @SerializedName("tiny leaders")
    TINY_LEADERS("Tiny Leaders"),

    @SerializedName("vintage")
    VINTAGE("Vintage");

    override fun toString(): String {
        return value
    }

    private fun capitalizeWords(text: String): String {
        // Splits only on single spaces and upper-cases the first letter of each piece in the
        // default locale, so "tiny leaders" becomes "Tiny Leaders".
        return text.split(" ").joinToString(" ") {
            it.capitalize(Locale.getDefault())
        }
    }

    val displayValue: String get() {
        return capitalizeWords(value)
    }

    companion object {
        @JvmStatic
        fun fromString(value: String): DeckFormat {
            // Trims and lowercases the input and lowercases each label, so " MODERN " gives
            // MODERN. Unknown text throws rather than picking a default.
            return entries.firstOrNull { it.value.lowercase() == value.trim().lowercase() }
                ?: throw IllegalArgumentException("Invalid deck type: $value")
        }

        fun getSerializedName(deckFormat: DeckFormat): String {
            return try {
                // Looks up the constant's field by name and returns its SerializedName value, so
                // TINY_LEADERS gives "tiny leaders". If there is no annotation or reflection
                // fails, it returns the lowercased constant name.
                val field = DeckFormat::class.java.getField(deckFormat.name)
                val annotation = field.getAnnotation(SerializedName::class.java)
                annotation?.value ?: deckFormat.name.lowercase(Locale.getDefault())
            } catch (e: Exception) {
                deckFormat.name.lowercase(Locale.getDefault())
            }
        }
    }
}
