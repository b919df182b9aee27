/*
 * Bar color lists, one for each group the breakdown chart can show.
 */
package co.ixdavio.utilities.viewHolders.statistics

data class Colors(
    var overview: ArrayList<Int>,
    var single: ArrayList<Int>,
    var dual: ArrayList<Int>,
    var tri: ArrayList<Int>,
    var fourFive: ArrayList<Int>
)
