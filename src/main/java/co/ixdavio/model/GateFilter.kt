package co.ixdavio.model

import java.io.Serializable

/**
 * Holds a tri-state filter for each enum constant and exports them as a lowercase name-to-boolean
 * map. Every change replaces the map rather than mutating it.
 */
open class GateFilter<T : Enum<T>>(
    var filters: Map<T, FilterState>
) : Serializable {
    constructor(allOptions: List<T>) : this(
        filters = allOptions.associateWith { FilterState.INACTIVE }
    )

    fun getCount(): Int {
        return filters.entries.count { it.value != FilterState.INACTIVE }
    }

    fun toggle(key: T) {
        // Cycles INACTIVE to ON to OFF and back. A key missing from the map is not added, because
        // mapValues only visits existing entries.
        filters = filters.mapValues { (k, v) ->
            if (k == key) {
                when (filters[key]) {
                    FilterState.ON -> FilterState.OFF
                    FilterState.OFF -> FilterState.INACTIVE
                    FilterState.INACTIVE -> FilterState.ON
                    else -> FilterState.INACTIVE
                }
            } else {
                v
            }
        }
    }

    /**
     * Returning true keeps an INACTIVE key untouched, so here excludeUnselected changes nothing.
     * An override returning false lets it become OFF.
     */
    open fun preventExcludeUnselected(key: T): Boolean {
        return true
    }

    fun excludeUnselected() {
        filters = filters.mapValues { (k, v) ->
            if (v == FilterState.INACTIVE && !preventExcludeUnselected(k)) {
                FilterState.OFF
            } else {
                v
            }
        }
    }

    fun clear() {
        filters = filters.mapValues { FilterState.INACTIVE }
    }

    fun toAPI(): Map<String, Boolean> {
        // INACTIVE entries are dropped, so {A: ON, B: OFF, C: INACTIVE} gives {"a": true, "b":
        // false}.
        return filters.entries
            .mapNotNull { (k, v) -> v.toBool()?.let { k.name.lowercase() to it } }
            .toMap()
    }
}
