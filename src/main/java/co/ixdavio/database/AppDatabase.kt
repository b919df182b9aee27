/*
 * Declares the Room database that holds MatchSet, Tag and StagedCard rows and exposes one DAO per
 * table. It keeps a single process-wide instance, created on first use through getInstance, and
 * the Converters class maps enum and Date columns.
 */
package co.ixdavio.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import co.ixdavio.model.MatchSet
import co.ixdavio.model.StagedCard
import co.ixdavio.model.Tag

/**
 * With fallbackToDestructiveMigration below, raising this version without a migration drops and
 * recreates every table, and all stored rows are lost.
 */
@Database(
    entities = [MatchSet::class, Tag::class, StagedCard::class],
    version = 9,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun matchSetDao(): MatchSetDao
    abstract fun tagDao(): TagDao
    abstract fun stagedCardDao(): StagedCardDao

    companion object {
        /**
         * Volatile makes a finished INSTANCE assignment visible to other threads that read it
         * outside the synchronized block.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context, so the singleton does not keep the caller's
                // Activity alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "ixdavio_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
