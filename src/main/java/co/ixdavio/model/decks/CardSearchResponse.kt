/*
 * Gson target for a search reply; cards stays null if the reply lacks "cards".
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

class CardSearchResponse {
    @SerializedName("cards")
    var cards: ArrayList<Card>? = null
}
