/*
 * Value type pairing a set code with a rarity string, compared by both fields.
 */
package co.ixdavio.activities

data class SetIcon(val setCode: String, val rarity: String)
