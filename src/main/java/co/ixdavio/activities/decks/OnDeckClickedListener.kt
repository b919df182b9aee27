package co.ixdavio.activities.decks

import co.ixdavio.model.decks.Deck

/**
 * Called with the deck that was tapped.
 */
interface OnDeckClickedListener {
    fun onDeckClicked(deck: Deck)
}
