/*
 * Checks AppDatabase through its staged-card, match-set and tag DAOs by writing rows and reading
 * them back, and by reopening the database file after stamping its schema version by hand. The
 * database comes from getInstance, so rows from other tests may already be there, and the
 * assertions are written to hold either way.
 */
package co.ixdavio.database

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import co.ixdavio.model.Condition
import co.ixdavio.model.Language
import co.ixdavio.model.MatchSet
import co.ixdavio.model.Rarity
import co.ixdavio.model.StagedCard
import co.ixdavio.model.Tag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import co.ixdavio.AppTest

class AppDatabaseTest : AppTest() {
    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    @Test
    fun storesAStagedCardWithItsMatchSetsAndReadsThemBack() = runBlocking {
        // The count is taken before inserting, because other rows may already exist, so only the
        // difference of one is checked at the end.
        val before = db.stagedCardDao().getStagedCardCountFlow().first()
        val id = db.stagedCardDao().insert(
            StagedCard(name = "Ember Fox", collectorNumber = "12", isFoil = true, condition = Condition.LIGHTLY_PLAYED,
                language = Language.FRENCH, rarity = Rarity.RARE)
        )
        val setIds = db.matchSetDao().insertAll(listOf(
            MatchSet("eff-12", id, "EFF", "Ember Fields", "12", "R"),
            MatchSet("twi-3", id, "TWI", "Twilight", "3", "U")
        ))
        // The selection is set on the row as read back, then written with update, so
        // findWithMatches has to resolve selectedMatchSetId into the matching MatchSet.
        val card = db.stagedCardDao().find(id)!!
        // setIds follows the order of the list passed in, so index 1 is the "twi-3" row that the
        // final assertions expect as the selection.
        card.selectedMatchSetId = setIds[1]
        db.stagedCardDao().update(card)

        val read = db.stagedCardDao().findWithMatches(id)!!
        assertEquals("Ember Fox", read.stagedCard.name)
        assertEquals(Language.FRENCH, read.stagedCard.language)
        assertEquals(Condition.LIGHTLY_PLAYED, read.stagedCard.condition)
        assertEquals(Rarity.RARE, read.stagedCard.rarity)
        assertEquals(true, read.stagedCard.isFoil)
        assertEquals(listOf("eff-12", "twi-3"), read.matchSets.map { it.jsonId })
        assertEquals("twi-3", read.selectedMatchSet?.jsonId)
        assertEquals(before + 1, db.stagedCardDao().getStagedCardCountFlow().first())
    }

    @Test
    fun deletingAStagedCardDeletesItsMatchSets() = runBlocking {
        val id = db.stagedCardDao().insert(StagedCard(name = "Ember Fox"))
        db.matchSetDao().insert(MatchSet("eff-12", id))
        db.stagedCardDao().delete(db.stagedCardDao().find(id)!!)
        assertNull(db.stagedCardDao().find(id))
        // The match set is not deleted directly, so an empty result means deleting the card
        // removed the rows that point to it.
        assertEquals(emptyList<MatchSet>(), db.matchSetDao().getAllMatchSets().filter { it.stagedCardId == id })
    }

    @Test
    fun storesTagsAsADraft() = runBlocking {
        db.tagDao().insertAll(listOf(Tag("#trade"), Tag("binder")))
        // The expected names keep the insert order and drop the leading "#" from "#trade".
        assertEquals(listOf("trade", "binder"), db.tagDao().getAllTags().map { it.name })
    }

    @Test
    fun aDatabaseAtTheDeclaredVersionKeepsItsCardsWhenOpened() = runBlocking {
        val id = db.stagedCardDao().insert(StagedCard(name = "Ember Fox"))
        // The DAO's connection is closed first, so the raw open below is the only handle writing
        // the file's version.
        db.close()
        // As the phone holds it after a run of the app's version 9.
        SQLiteDatabase.openDatabase(app.getDatabasePath("ixdavio_database").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 9 }
        // INSTANCE is reset before getInstance, so the read below goes through a newly opened
        // database and not the one closed above.
        reset(AppDatabase::class.java, "INSTANCE")
        assertEquals("Ember Fox", AppDatabase.getInstance(app).stagedCardDao().find(id)?.name)
    }
}
