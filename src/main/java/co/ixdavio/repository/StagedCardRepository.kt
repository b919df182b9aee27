package co.ixdavio.repository

import co.ixdavio.database.AppDatabase
import co.ixdavio.database.MatchSetDao
import co.ixdavio.database.StagedCardDao
import co.ixdavio.model.MatchSet
import co.ixdavio.model.StagedCard

class StagedCardRepository(private val database: AppDatabase) {
    private val stagedCardDao: StagedCardDao = database.stagedCardDao()
    private val matchSetDao: MatchSetDao = database.matchSetDao()

    //clone the staged card info
    suspend fun cloneStagedCard(originalId: Long): Long? {
        //get the original card
        val original = stagedCardDao.find(originalId) ?: return null

        //clone the staged card row
        val clone = StagedCard(
            original.name,
            original.collectorNumber,
            null,
            original.isFoil,
            original.condition,
            original.language,
            original.order + 1,
            original.rarity
        )
        // The card row is inserted first because every cloned match set needs the generated
        // cloneId as its parent.
        val cloneId: Long = stagedCardDao.insert(clone)

        //clone the match sets
        val originalMatchSets = matchSetDao.getMatchSetsForStagedCard(originalId)
        // Each match set is copied field by field, with only the parent id switched to the clone.
        val clonedMatchSets = originalMatchSets.map {
            MatchSet(
                it.jsonId,
                cloneId,
                it.setCode,
                it.setName,
                it.collectorNumber,
                it.rarity,
                it.failed
            )
        }
        val clonedMatchSetsIds = matchSetDao.insertAll(clonedMatchSets)

        //set the selected clone match set
        val newStagedCard = stagedCardDao.find(cloneId) ?: return null
        // This expects the original to have at least one match set. The clone selects the copy of
        // the original's selected match set (the first when none is selected).
        newStagedCard.selectedMatchSetId = clonedMatchSetsIds[originalMatchSets.indexOfFirst { it.id == original.selectedMatchSetId }.coerceAtLeast(0)]
        stagedCardDao.update(newStagedCard)

        //return the id
        return cloneId
    }
}
