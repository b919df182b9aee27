/*
 * Pairs a tag with its card count and a value kept in hundredths, and builds display strings for
 * both.
 */
package co.ixdavio.model.statistics

import co.ixdavio.model.Tag
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.Transient

data class StatisticsTagCount(
    val tag: Tag,
    val totalCards: Int,
    val totalValue: Int
) {
    /**
     * Left out of JVM serialization, and fixed to US grouping with exactly two decimals.
     */
    @Transient
    private val dollarFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    /**
     * Computed once at construction, so 123456 becomes 1234.56 and is shown as $1,234.56.
     */
    val totalValueDisplay: String = "$".plus(dollarFormat.format(totalValue.toDouble() / 100))

    /**
     * Groups thousands with the default locale's separator, so 1234567 reads 1,234,567 under a US
     * locale.
     */
    fun getFormattedTotalCards(): String {
        return DecimalFormat("#,###").format(totalCards)
    }
}
