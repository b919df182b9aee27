package co.ixdavio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

data class CardInstance(
    @SerializedName("id") val ID: Int,
    @SerializedName("json_id") override var jsonID: String,
    override val name: String,
    @SerializedName("foreign_name") override var printedName: String?,
    @SerializedName("collector_number") override var collectorNumber: String?,
    @SerializedName("set_name") override var setName: String,
    @SerializedName("set_code") override var setCode: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("rarity") override var rarity: Rarity,
    var price: Float = 0F,
    override var foil: Boolean,
    override var language: Language,
    @SerializedName("quality") override var condition: Condition
) : BaseCard, Serializable {

    companion object {

        /**
         * Unlike Int.priceString, this accepts a null value and shows it as a dash, the same as
         * zero.
         */
        fun toPriceString(value: Int?, currency: String): String {

            // If we're worth 0, just return a dash.
            if (value != null && value != 0) {

                // Create a number formatter in the local language.
                val nf = NumberFormat.getCurrencyInstance(Locale.getDefault())

                // Set the currency to the given currency code.
                nf.currency = Currency.getInstance(currency)

                // Format the dollar value as currency.
                val dollarValue = value.toDouble() / 100
                // Separators and symbol placement follow the device locale, while the symbol comes
                // from the currency code.
                return nf.format(dollarValue)
            } else {
                // Don't return a formatted string for $0-valued items.
                return "-"
            }
        }

    }

}
