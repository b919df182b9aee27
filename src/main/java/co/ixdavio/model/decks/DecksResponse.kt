/*
 * Gson fills a page of decks plus filtered and total counts, which default to zero.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

class DecksResponse {
    @SerializedName("decks")
    var decks: List<Deck>? = null

    @SerializedName("filtered_count")
    var filteredCount = 0

    @SerializedName("total_count")
    var totalCount = 0
}
