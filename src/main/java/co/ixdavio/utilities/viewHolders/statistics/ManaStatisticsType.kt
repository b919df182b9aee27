/*
 * Carries one mana statistics result: pie slices with their colors, per-key counts in manaColors,
 * and their total.
 */
package co.ixdavio.utilities.viewHolders.statistics

import com.github.mikephil.charting.data.PieEntry

data class ManaStatisticsType(
    var key: ArrayList<String>,
    var pieEntries: ArrayList<PieEntry>,
    var colors: ArrayList<Int>,
    var manaCount: Int,
    var manaColors: ArrayList<Int>
)
