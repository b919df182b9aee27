/*
 * Its property name deck_tags itself serves as the JSON key.
 */
package co.ixdavio.model.decks

data class DeckTagsResponse(val deck_tags: List<Tag>)
