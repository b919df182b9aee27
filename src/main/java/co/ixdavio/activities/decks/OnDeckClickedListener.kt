package co.ixdavio.activities.decks

import co.ixdavio.model.decks.Deck

/**
 * Implementations must handle a null deck, since the parameter is nullable.
 */
interface OnDeckClickedListener {
    fun onDeckClicked(deck: Deck?)
}
