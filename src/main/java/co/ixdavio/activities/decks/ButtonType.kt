/*
 * Names the two button actions used while editing: saving the edit or cancelling it.
 */
package co.ixdavio.activities.decks

enum class ButtonType {
    SAVE_EDIT,
    CANCEL_EDIT
}
