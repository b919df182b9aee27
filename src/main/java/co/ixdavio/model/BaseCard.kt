/*
 * Shared card properties. Only name is read-only, and Serializable allows implementations to be
 * Java-serialized.
 */
package co.ixdavio.model

import java.io.Serializable

interface BaseCard: Serializable {
    var jsonID: String

    var setCode: String
    var printedName: String?
    var collectorNumber: String?

    var setName: String

    var rarity: Rarity
    var language: Language
    var condition: Condition

    var foil: Boolean

    val name: String
}
