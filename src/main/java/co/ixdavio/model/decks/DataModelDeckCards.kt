/*
 * Defines each kind of row in a deck's card list as a sealed hierarchy, so a when over
 * DataModelDeckCards can cover every case without an else branch. Tag and board rows carry the
 * deck's UUID, and their editMode flags start false.
 */
package co.ixdavio.model.decks

import co.ixdavio.activities.decks.BoardData
import co.ixdavio.model.DeckHeaderViewType

sealed class DataModelDeckCards {
    data class Tags(
        val tags: ArrayList<String>,
        val deckUUID: String,

        var editMode: Boolean = false,
        ) : DataModelDeckCards()
    data class MainBoard(
        var boardData: BoardData,
        val deckUUID: String,

        var editMode: Boolean = false,
    ) : DataModelDeckCards()
    data class AddBoard(
        val deck: Deck? = null
    ) : DataModelDeckCards()
    /**
     * A header may name a board, a deck, neither or both, since each defaults to null.
     */
    data class Header(
        var title: String,
        val viewType: DeckHeaderViewType,

        val boardData: BoardData? = null,
        val deck: Deck? = null,

        var editMode: Boolean = false
    ) : DataModelDeckCards()
    data class Overview(
        val deckResponse: DeckResponse,
        var deckLegalities: DeckLegalities,

        var editMode: Boolean = false
    ) : DataModelDeckCards()
    data class Format(val error: String) : DataModelDeckCards()
    data class ManaCurve(val deckUUID: String) : DataModelDeckCards()
}
