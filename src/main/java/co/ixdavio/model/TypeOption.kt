/*
 * The card types a TypeFilter can gate.
 */
package co.ixdavio.model

enum class TypeOption {
    CREATURE,
    PLANESWALKER,
    ARTIFACT,
    ENCHANTMENT,
    LAND,
    INSTANT,
    SORCERY,
    MULTITYPE
}
