package co.ixdavio.utilities.viewHolders.statistics

/**
 * The MaxCount of the overview and of each respective group size.
 */
data class MaxCount(
    var overview: Float,
    var single: Float,
    var dual: Float,
    var tri: Float,
    var fourFive: Float
)
