/*
 * Holds one snapshot that Gson reads from JSON, and derives a dollar amount and a parsed creation
 * date from the stored fields.
 */
package co.ixdavio.utilities

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class SnapshotData(
    @SerializedName("card_value")
    var cardValue: Double,

    @SerializedName("card_count")
    var cardCount: Int,

    @SerializedName("created_at")
    var createdAt: String
) {
    /**
     * Divides the stored amount by 100, so 12345 becomes 123.45.
     */
    val cardValueInDollars: Float
        get() = (cardValue / 100.0).toFloat()

    val createdAtDate: Date
        get() = tryParseDate(createdAt) ?: throw IllegalArgumentException("Could not parse date: $createdAt")

    /**
     * Tries the pattern with a literal T, milliseconds and a literal Z first. It then tries a
     * space-separated pattern on only the first 23 characters, the length of that pattern's text.
     * It returns null when both fail, and createdAtDate then throws.
     */
    private fun tryParseDate(dateString: String): Date? {
        val inputFormatIso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val inputFormatPostgres = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        return try {
            inputFormatIso.parse(dateString)
        } catch (e: ParseException) {
            try {
                inputFormatPostgres.parse(dateString.take(23))
            } catch (e: ParseException) {
                null
            }
        }
    }
}
