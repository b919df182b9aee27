/*
 * Bundles five mutable string lists into one data value with generated equality and copy.
 */
package co.ixdavio.utilities.viewHolders.statistics

data class Labels(
    var overview: ArrayList<String>,
    var single: ArrayList<String>,
    var dual: ArrayList<String>,
    var tri: ArrayList<String>,
    var fourFive: ArrayList<String>
)
