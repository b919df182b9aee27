/*
 * Room data access for MatchSet rows, which are the printing options recorded for a staged card.
 * Rows can be added, changed and removed, and looked up by primary key, by json_id or by the
 * owning staged_card_id.
 */
package co.ixdavio.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import co.ixdavio.model.MatchSet

@Dao
interface MatchSetDao {

    @Insert
    suspend fun insert(matchSet: MatchSet): Long

    /**
     * Returns the new row ids in the same order as the input list. AutoCaptureMgr relies on this
     * to pick the first printing.
     */
    @Insert
    suspend fun insertAll(matchSets: List<MatchSet>): List<Long>

    @Update
    suspend fun update(matchSet: MatchSet)

    @Delete
    suspend fun delete(matchSet: MatchSet)

    @Query("DELETE FROM MatchSet")
    suspend fun deleteAll()

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM MatchSet WHERE id = :id")
    suspend fun find(id: Long): MatchSet?

    @Query("SELECT * FROM MatchSet")
    suspend fun getAllMatchSets(): List<MatchSet>

    /**
     * If several rows share a json_id, only one of them is returned.
     */
    @Query("SELECT * FROM MatchSet WHERE json_id = :jsonID")
    suspend fun getMatchSetByJsonID(jsonID: String): MatchSet?

    @Query("SELECT * FROM MatchSet WHERE staged_card_id = :stagedCardId")
    suspend fun getMatchSetsForStagedCard(stagedCardId: Long): List<MatchSet>
}
