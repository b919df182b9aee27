/*
 * Reports an edit-mode change for the item at a given position.
 */
package co.ixdavio.activities.decks

interface OnEditModeListener {
    fun onEditModeChanged(position: Int, editMode: Boolean)
}
