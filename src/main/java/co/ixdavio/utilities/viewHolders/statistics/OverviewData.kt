/*
 * Holds the overview statistics read from JSON and turns some of its counts and cent values into
 * US-formatted strings. The two formatters are transient lateinit fields set by initFormatters,
 * which the init block runs on normal construction. Any path that creates an instance without
 * running the constructor must call initFormatters before a getter, or the lateinit access throws.
 */
package co.ixdavio.utilities.viewHolders.statistics

import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Represents the data in the overview statistics section
 */
data class OverviewData(
    @SerializedName("card_value") var cardValue: Long,
    @SerializedName("card_count") var cardCount: Long,
    @SerializedName("staged_count") var stagedCount: Long,
    @SerializedName("staged_value") var stagedValue: Long,
    @SerializedName("deck_count") var deckCount: Long,
    @SerializedName("deck_value") var deckValue: Long,
    @SerializedName("tag_count") var tagCount: Long
) {
    // Transient so the formatters are left out of serialization
    @Transient
    private lateinit var countFormatter: DecimalFormat

    @Transient
    private lateinit var currencyFormat: DecimalFormat

    init {
        initFormatters()
    }

    fun getFormattedDollarsCardsValue(): String {
        // Cents to dollars: a cardValue of 250000 gives 2500.0, which formats as $2,500.00.
        return currencyFormat.format(cardValue / 100.toDouble())
    }

    fun getFormattedDollarsDecksValue(): String {
        return currencyFormat.format(deckValue / 100.toDouble())
    }

    fun getFormattedCardCount(): String {
        // Groups thousands with commas, so 1234567 becomes 1,234,567.
        return countFormatter.format(cardCount)
    }

    fun getFormattedDeckCount(): String {
        return countFormatter.format(deckCount)
    }

    fun getFormattedTagCount(): String {
        return countFormatter.format(tagCount)
    }

    // Initialize the formatters - required because they're marked as transient
    fun initFormatters() {
        currencyFormat = NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat
        countFormatter = NumberFormat.getIntegerInstance(Locale.US) as DecimalFormat
    }
}
