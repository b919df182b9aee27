/*
 * Contract for switching edit mode on or off for a deck.
 */
package co.ixdavio.activities.decks

import co.ixdavio.model.decks.Deck

interface OnEditButtonClickListener {
    fun setEditMode(editMode: Boolean, resetData: Boolean, deck: Deck)
}
