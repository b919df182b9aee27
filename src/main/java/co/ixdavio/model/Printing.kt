/*
 * Gson-mapped and Serializable record of a single printing, holding its set, rarity, collector
 * number and languages.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * collectorNumber is the only nullable field, and languages has no SerializedName, so its JSON key
 * is its property name.
 */
data class Printing(
        @field:SerializedName("json_id")
        val jsonID: String,
        @field:SerializedName("set_code")
        val setCode: String,
        @field:SerializedName("set_name")
        val setName: String,
        @field:SerializedName("rarity")
        val rarity: Rarity,
        @field:SerializedName("collector_number")
        val collectorNumber: String?,
        val languages: List<Language>
) : Serializable
