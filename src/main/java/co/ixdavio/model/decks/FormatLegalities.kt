/*
 * Serializable legality result: a legal flag plus its error messages.
 */
package co.ixdavio.model.decks

import java.io.Serializable

data class FormatLegalities(
        val legal : Boolean,
        val errors : List<String>
) : Serializable
