/*
 * Immutable data holder; equality and hashing compare the ID, the foil flag and the language.
 */
package co.ixdavio.views

import co.ixdavio.model.Language

data class SingleCardImageSettings
(
    val jsonID: String,
    val foil: Boolean,
    val language: Language
)
