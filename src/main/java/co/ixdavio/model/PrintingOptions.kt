/*
 * Serializable wrapper around a list of Printing records.
 */
package co.ixdavio.model

import java.io.Serializable

data class PrintingOptions(
        val printings: List<Printing>
) : Serializable
