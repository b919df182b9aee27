/*
 * Pairs a staged card with its candidate match sets and the currently selected match set.
 */
package co.ixdavio.model

data class StagedCardWithMatches (
    val stagedCard: StagedCard,
    var matchSets: List<MatchSet>,
    var selectedMatchSet: MatchSet?
){
    /**
     * Makes a new wrapper that shares the same card, list and selection.
     */
    fun clone(): StagedCardWithMatches {
        return StagedCardWithMatches(stagedCard, matchSets, selectedMatchSet)
    }
}
