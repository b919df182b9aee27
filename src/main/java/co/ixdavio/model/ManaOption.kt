/*
 * The seven mana color categories a ManaFilter can gate.
 */
package co.ixdavio.model

enum class ManaOption {
    WHITE,
    BLUE,
    BLACK,
    RED,
    GREEN,
    COLORLESS,
    MULTICOLORED
}
