/*
 * Room type converters that store Condition, Rarity and Language as strings and Date as a Long.
 * Each converter maps null to null in both directions.
 */
package co.ixdavio.database

import androidx.room.TypeConverter

import co.ixdavio.model.Condition
import co.ixdavio.model.Language
import co.ixdavio.model.Rarity

import java.util.Date

class Converters {
    @TypeConverter
    fun fromCondition(value: String?): Condition? {
        // Parsing is delegated to Condition.fromString, which receives exactly the string that
        // conditionToString wrote.
        return value?.let { Condition.fromString(it) }
    }

    @TypeConverter
    fun conditionToString(value: Condition?): String? {
        return value?.toString()
    }

    @TypeConverter
    fun fromRarity(value: String?): Rarity? {
        return value?.let { Rarity.fromString(it) }
    }

    @TypeConverter
    fun rarityToString(value: Rarity?): String? {
        return value?.toString()
    }

    @TypeConverter
    fun fromLanguage(value: String?): Language? {
        return value?.let { Language.fromString(it) }
    }

    @TypeConverter
    fun languageToString(value: Language?): String? {
        // Language is written from its value property, not toString, so fromLanguage must accept
        // that same value form.
        return value?.value
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // Dates are stored as epoch milliseconds; for example 0L reads back as the instant
        // 1970-01-01T00:00:00Z.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
