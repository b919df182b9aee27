/*
 * Parses tag timestamps with a fixed millisecond pattern and returns null on failure.
 */
package co.ixdavio.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object TagDateParser {
    const val FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    val formatter = SimpleDateFormat(FORMAT, Locale.US)

    fun parse(str: String): Date? {
        var date: Date? = null;
        try {
            // Drops the last character of the input first, so only the text before it must match
            // FORMAT. An empty string parses to nothing.
            date = formatter.parse(str.dropLast(1))
        } catch (e: ParseException) {
        }
        return date
    }
}
