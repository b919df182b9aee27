/*
 * Copies a Printing's JSON id, set code, set name, optional collector number and rarity code into
 * a flat Serializable value.
 */
package co.ixdavio.model

import java.io.Serializable

data class SerializableMatchSet(val jsonId: String,
                                val setCode: String,
                                val setName: String,
                                val collectorNumber: String?,
                                val rarity: String) : Serializable {
    companion object {
        /**
         * Stores the rarity as its code() string, not as the Rarity type.
         */
        fun fromPrinting(printing: Printing): SerializableMatchSet {
            return SerializableMatchSet(printing.jsonID,
                    printing.setCode,
                    printing.setName,
                    printing.collectorNumber,
                    printing.rarity.code())
        }
    }
}
