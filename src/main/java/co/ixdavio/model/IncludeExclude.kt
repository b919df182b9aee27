package co.ixdavio.model

import java.io.Serializable

/**
 * Tracks which string values are included and which are excluded, and exports them as a
 * "with"/"without" map. Each private helper leaves the value in at most one of the two sets.
 */
data class IncludeExclude(
    var includes: Set<String> = emptySet(),
    var excludes: Set<String> = emptySet()
) : Serializable {
    fun allValues(): Set<String> = (includes + excludes).toSet()

    private fun exclude(value: String) {
        includes = includes - value
        excludes = excludes + value
    }

    private fun include(value: String) {
        includes = includes + value
        excludes = excludes - value
    }

    private fun remove(value: String) {
        includes = includes - value
        excludes = excludes - value
    }

    /**
     * Cycles a value from neither set to includes, then to excludes, then back to neither.
     */
    fun toggle(value: String) {
        if (includes.contains(value)) {
            exclude(value)
        } else if (excludes.contains(value)) {
            remove(value)
        } else {
            include(value)
        }
    }

    fun excludeUnselected(allOptions: List<String>) {
        // Replaces excludes wholesale. Every option not included becomes excluded, and earlier
        // excludes absent from allOptions are dropped.
        excludes = allOptions.filter { !includes.contains(it) }.toSet()
    }

    fun clear() {
        includes = emptySet()
        excludes = emptySet()
    }

    fun filterStateFor(value: String): FilterState {
        // Includes is checked first, so a value present in both sets reports ON.
        return if (includes.contains(value)) {
            FilterState.ON
        } else if (excludes.contains(value)) {
            FilterState.OFF
        } else {
            FilterState.INACTIVE
        }
    }

    fun toAPI(): Map<String, Set<String>> {
        // The sets go out as they are, so empty sets still appear under both keys.
        return mapOf("with" to includes, "without" to excludes)
    }
}
