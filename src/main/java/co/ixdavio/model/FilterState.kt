/*
 * Three-way filter state. toBool maps INACTIVE to null.
 */
package co.ixdavio.model

import java.io.Serializable

enum class FilterState: Serializable {
    ON, OFF, INACTIVE;

    fun toBool(): Boolean? = when (this) {
        ON -> true
        OFF -> false
        INACTIVE -> null
    }
}
