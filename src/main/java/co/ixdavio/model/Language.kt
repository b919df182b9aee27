/*
 * Maps language codes to English display names for Gson serialization and lookup by name. Gson
 * reads and writes the short codes in @SerializedName, and code returns that same short code for
 * each constant. fromString goes the other way, from display name to constant, defaulting to
 * ENGLISH.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

enum class Language(val value: String) {
    @SerializedName("cn")
    CHINESE_SIMPLIFIED("Simplified Chinese"),
    @SerializedName("tw")
    CHINESE_TRADITIONAL("Traditional Chinese"),
    @SerializedName("en")
    ENGLISH("English"),
    @SerializedName("it")
    ITALIAN("Italian"),
    @SerializedName("fr")
    FRENCH("French"),
    @SerializedName("jp")
    JAPANESE("Japanese"),
    @SerializedName("de")
    GERMAN("German"),
    @SerializedName("pt")
    PORTUGUESE("Portuguese"),
    @SerializedName("es")
    SPANISH("Spanish"),
    @SerializedName("ru")
    RUSSIAN("Russian"),
    @SerializedName("he")
    HEBREW("Hebrew"),
    @SerializedName("la")
    LATIN("Latin"),
    @SerializedName("grc")
    ANCIENT_GREEK("Ancient Greek"),
    @SerializedName("ar")
    ARABIC("Arabic"),
    @SerializedName("sa")
    SANSKRIT("Sanskrit"),
    @SerializedName("px")
    PHYREXIAN("Phyrexian"),
    @SerializedName("ko")
    KOREAN("Korean");


    val code: String get() = when (this) {
        ENGLISH -> "en"
        ITALIAN -> "it"
        FRENCH -> "fr"
        GERMAN -> "de"
        CHINESE_SIMPLIFIED -> "cn"
        CHINESE_TRADITIONAL -> "tw"
        JAPANESE -> "jp"
        PORTUGUESE -> "pt"
        SPANISH -> "es"
        RUSSIAN -> "ru"
        HEBREW -> "he"
        LATIN -> "la"
        ANCIENT_GREEK -> "grc"
        ARABIC -> "ar"
        SANSKRIT -> "sa"
        PHYREXIAN -> "px"
        KOREAN -> "ko"
    }

    companion object {
        /**
         * Matches on the display name, not the short code: "Japanese" yields JAPANESE, but "jp" or
         * any unknown or empty string falls back to ENGLISH.
         */
        @JvmStatic
        fun fromString(value: String): Language = values().firstOrNull { it.value == value } ?: ENGLISH
    }
}
