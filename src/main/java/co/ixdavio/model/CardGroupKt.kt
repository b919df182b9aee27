@file:JvmName("CardGroupKt")

package co.ixdavio.model

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlin.math.roundToInt

fun Int.priceString(currency: String): String {

    // If we're worth 0, just return a dash.
    if (this != 0) {

        val nf = NumberFormat.getCurrencyInstance(Locale.getDefault())
        nf.currency = Currency.getInstance(currency)
        // The receiver is in minor units, so 1250 becomes 12.5 before formatting.
        val dollarValue = this.toDouble() / 100
        return nf.format(dollarValue)

    } else {

        // Don't return a formatted string for $0-valued items.
        return "-"

    }

}

fun List<CardInstance>.totalPrice() : Int {
    // Prices are summed as doubles and rounded once, so 0.4 + 0.4 gives 1, not 0.
    return this.sumByDouble { it.price.toDouble() }.roundToInt()
}
