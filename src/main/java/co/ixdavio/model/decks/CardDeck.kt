package co.ixdavio.model.decks

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Entity of a card in a board
 *
 * @property id ID of this entry
 * @property cardId ID that points to a card.json
 * @property deckBoardId ID of the board where this card resides (CardDeck has multiple boards)
 * @property cardUserId ID of user who posted this card
 * @property createdAt Time this object was initially created
 * @constructor creates new CardDeck object, maps infodata from API to object
 */
@Parcelize
data class CardDeck(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("card_id") var cardId: Int = 0,
    @SerializedName("deck_board_id") var deckBoardId: Int = 0,
    @SerializedName("card_user_id") var cardUserId: Int? = null,
    @SerializedName("created_at") var createdAt: String? = null
) : Parcelable
