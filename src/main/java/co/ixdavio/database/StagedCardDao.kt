/*
 * Room data access for StagedCard rows. The list queries return newest first by created_at, and
 * the *WithMatches variants load each card together with its MatchSet relation.
 */
package co.ixdavio.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import co.ixdavio.model.StagedCard
import co.ixdavio.model.StagedCardWithMatches

import kotlinx.coroutines.flow.Flow

@Dao
interface StagedCardDao {

    /**
     * Returns the new row id; AutoCaptureMgr writes it back into the entity's id before any update
     * or delete.
     */
    @Insert
    suspend fun insert(stagedCard: StagedCard): Long

    @Update
    suspend fun update(stagedCard: StagedCard)

    /**
     * Room deletes by primary key, so the entity's id must already be set or no row is removed.
     */
    @Delete
    suspend fun delete(stagedCard: StagedCard)

    @Query("DELETE FROM StagedCard")
    suspend fun deleteAll()

    @Query("SELECT * FROM StagedCard WHERE id = :id")
    suspend fun find(id: Long): StagedCard?

    @Transaction
    @Query("SELECT * FROM StagedCard WHERE id = :id")
    suspend fun findWithMatches(id: Long): StagedCardWithMatches?

    @Query("SELECT * FROM StagedCard ORDER BY created_at DESC")
    suspend fun getAllStagedCards(): List<StagedCard>

    /**
     * Transaction makes Room read the cards and their related MatchSet rows in one transaction, so
     * the two reads are consistent with each other.
     */
    @Transaction
    @Query("SELECT * FROM StagedCard ORDER BY created_at DESC")
    suspend fun getAllStagedCardsWithMatches(): List<StagedCardWithMatches>

    /**
     * Not suspend: the Flow emits the current count and emits again whenever the StagedCard table
     * changes.
     */
    @Query("SELECT COUNT(*) FROM StagedCard")
    fun getStagedCardCountFlow(): Flow<Int>
}
