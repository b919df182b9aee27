/*
 * Holds the image ids, foil flag and languages for a card stack.
 */
package co.ixdavio.views

import co.ixdavio.model.Language

data class CardImageSettings(
    val jsonIDs: List<String>,
    val foil: Boolean,
    val language: List<Language>
)
