/*
 * Gate filter over all ManaOption values; options given as exclusions answer true to
 * preventExcludeUnselected.
 */
package co.ixdavio.model

class ManaFilter(exclusions: List<ManaOption> = listOf())
    : GateFilter<ManaOption>(ManaOption.values().toList()) {
    /**
     * Held as a set so each preventExcludeUnselected call is a hash lookup; duplicate exclusions
     * collapse.
     */
    private val exclusionsSet = exclusions.toSet()
    override fun preventExcludeUnselected(key: ManaOption): Boolean {
        return exclusionsSet.contains(key)
    }
}
