/*
 * Holds the max count, colors, labels and entries for one color breakdown.
 */
package co.ixdavio.utilities.viewHolders.statistics

data class ColorBreakdownData(
    var maxCount: MaxCount,
    var colors: Colors,
    var labels: Labels,
    var entries: Entries,
)
