/*
 * Lists every Rarity value except BASIC_LAND, in declaration order, as the choices offered for
 * filtering.
 */
@file:JvmName("CollectionFiltersKt")

package co.ixdavio.model

fun Rarity.Companion.filterOptions(): List<Rarity> {

    val filteredRarities = mutableListOf<Rarity>()

    Rarity.values().forEach {
        val rarity = it
        if (rarity != Rarity.BASIC_LAND) {
            filteredRarities.add(rarity)
        }
    }

    return filteredRarities

}
