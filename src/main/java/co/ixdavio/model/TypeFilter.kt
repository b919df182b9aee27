package co.ixdavio.model

/**
 * Gate filter over every TypeOption.
 */
class TypeFilter: GateFilter<TypeOption>(TypeOption.values().toList()) {
    /**
     * Returns true for every option except MULTITYPE.
     */
    override fun preventExcludeUnselected(key: TypeOption): Boolean {
        return key != TypeOption.MULTITYPE
    }
}
