/*
 * Bar entries for each of the five groups the color breakdown chart can show, overview included.
 */
package co.ixdavio.utilities.viewHolders.statistics

import com.github.mikephil.charting.data.BarEntry

data class Entries(
    var overview: ArrayList<BarEntry>,
    var single: ArrayList<BarEntry>,
    var dual: ArrayList<BarEntry>,
    var tri: ArrayList<BarEntry>,
    var fourFive: ArrayList<BarEntry>
)
