/*
 * Builds OverviewData from a JSON object by hand, reading each snake_case key as a Long and using
 * 0 when a key is absent. It then calls initFormatters on the result, so the formatting getters
 * are ready even when the formatters were not set up through the usual construction path.
 */
package co.ixdavio.utilities.viewHolders.statistics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom deserializer for OverviewData
 * This ensures the transient fields are properly initialized
 */
class OverviewDataDeserializer : JsonDeserializer<OverviewData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OverviewData {
        // Gson's asJsonObject throws if the element is an array or a primitive, so only a JSON
        // object gets past this point.
        val jsonObject = json.asJsonObject

        return OverviewData(
            cardValue = jsonObject.get("card_value")?.asLong ?: 0,
            cardCount = jsonObject.get("card_count")?.asLong ?: 0,
            stagedCount = jsonObject.get("staged_count")?.asLong ?: 0,
            stagedValue = jsonObject.get("staged_value")?.asLong ?: 0,
            deckCount = jsonObject.get("deck_count")?.asLong ?: 0,
            deckValue = jsonObject.get("deck_value")?.asLong ?: 0,
            tagCount = jsonObject.get("tag_count")?.asLong ?: 0
        ).apply {
            initFormatters()
        }
    }
}
