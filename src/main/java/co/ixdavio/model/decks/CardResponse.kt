package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

/**
 * Response from getting details of a card in a user's deck
 *
 * @property cardDeck Card and related info about the card
 * @property card Card for a scry
 */
class CardResponse {
    /**
     * Both stay null when the response has no matching key.
     */
    @SerializedName("card_deck") var cardDeck: CardDeck? = null
    @SerializedName("card") var card: Card? = null
}
