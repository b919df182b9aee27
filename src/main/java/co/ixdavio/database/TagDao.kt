/*
 * Room data access for Tag rows: single and batch inserts, update, delete, clearing the table and
 * reading all tags.
 */
package co.ixdavio.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import co.ixdavio.model.Tag

@Dao
interface TagDao {

    @Insert
    suspend fun insert(tag: Tag): Long

    @Insert
    suspend fun insertAll(tags: List<Tag>)

    @Update
    suspend fun update(tag: Tag)

    @Delete
    suspend fun delete(tag: Tag)

    @Query("DELETE FROM Tag")
    suspend fun deleteAll()

    @Query("SELECT * FROM Tag")
    suspend fun getAllTags(): List<Tag>
}
