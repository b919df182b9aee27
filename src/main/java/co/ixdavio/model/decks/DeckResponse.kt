/*
 * Gson fills deck from the "deck" key, leaving it null when absent.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

class DeckResponse {
    @SerializedName("deck")
    var deck: Deck? = null
}
