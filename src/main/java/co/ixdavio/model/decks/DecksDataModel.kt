/*
 * Sealed set of item kinds: three fixed views, a titled header, and a deck entry with id, name,
 * image and total.
 */
package co.ixdavio.model.decks

sealed class DecksDataModel {
    object MainBoardView : DecksDataModel()

    object SideBoardView : DecksDataModel()

    object ManaCurveView : DecksDataModel()

    data class Header(val title: String) : DecksDataModel()

    data class DeckItem(
        val id: Int,
        val name: String?,
        val image: String?,
        val total: Int,
    ) : DecksDataModel() {
        companion object {
            const val GRID_ITEM = 2
        }
    }
}
