/*
 * Extension functions that turn filter enums into the values the filter views use. One builds a
 * GateFilter from a list of selected options, and the other maps mana, type and rarity enums to
 * icon resources. Options without an icon give a null resource.
 */
package co.ixdavio.views.filters

import androidx.annotation.DrawableRes
import co.ixdavio.R
import co.ixdavio.model.FilterState
import co.ixdavio.model.GateFilter
import co.ixdavio.model.ManaOption
import co.ixdavio.model.Rarity
import co.ixdavio.model.TypeOption
import co.ixdavio.utilities.Logger

/**
 * Each entry of allOptions becomes ON if it is in the receiver and INACTIVE otherwise. For
 * example, [WHITE] with all options [WHITE, BLUE] gives {WHITE: ON, BLUE: INACTIVE}. Selected
 * values missing from allOptions are dropped. The map keeps the order of allOptions.
 */
fun <T : Enum<T>> List<T>.toGateFilter(allOptions: List<T>): GateFilter<T> =
    GateFilter(allOptions.map { it to if (it in this) { FilterState.ON } else { FilterState.INACTIVE } }.toMap())

@DrawableRes
fun <T : Enum<T>> T.toDrawable(isDeckFilter: Boolean = false): Int? = when (this) {
    is ManaOption -> when (this) {
        ManaOption.WHITE -> R.drawable.mana_white
        ManaOption.BLUE -> R.drawable.mana_blue
        ManaOption.BLACK -> R.drawable.mana_black
        ManaOption.RED -> R.drawable.mana_red
        ManaOption.GREEN -> R.drawable.mana_green
        // Deck filters show no icon for these
        ManaOption.COLORLESS -> if (isDeckFilter) null else R.drawable.mana_colorless
        ManaOption.MULTICOLORED -> if (isDeckFilter) null else R.drawable.mana_multicolored
    }
    is TypeOption -> when (this) {
        TypeOption.CREATURE -> R.drawable.type_creature
        TypeOption.PLANESWALKER -> R.drawable.type_planeswalker
        TypeOption.ARTIFACT -> R.drawable.type_artifact
        TypeOption.ENCHANTMENT -> R.drawable.type_enchantment
        TypeOption.LAND -> R.drawable.type_land
        TypeOption.INSTANT -> R.drawable.type_instant
        TypeOption.SORCERY -> R.drawable.type_sorcery
        TypeOption.MULTITYPE -> R.drawable.type_multitype
    }
    is Rarity -> when (this) {
        Rarity.COMMON -> R.drawable.rarity_common
        Rarity.UNCOMMON -> R.drawable.rarity_uncommon
        Rarity.RARE -> R.drawable.rarity_rare
        Rarity.MYTHIC_RARE -> R.drawable.rarity_mythic_rare
        Rarity.SPECIAL -> R.drawable.rarity_special
        // Special case: basic lands don't have a rarity icon
        Rarity.BASIC_LAND -> null
    }
    else -> {
        Logger.e("Invalid enum for drawable conversion: $this")
        null
    }
}
