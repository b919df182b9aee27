package co.ixdavio.activities

import co.ixdavio.model.Condition
import co.ixdavio.model.Language

/**
 * The changes to send for a group of card instances. A null field leaves that property unchanged
 * on the server.
 */
data class CardUpdate(
    val foil: Boolean?,
    val quality: Condition?,
    val language: Language?,
    val printing: String?,
    val collectorNumber: String?
)
