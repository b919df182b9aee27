/*
 * Names the kinds of deck header view, with no data attached.
 */
package co.ixdavio.model

enum class DeckHeaderViewType {
    BOARD,
    MANA_CURVE,
    TAGS,
    DECK_LEGALITY,
    DECK_LEGALITY_HEADER
}
