/*
 * Gson reads the "deck_legalities" object into a map of string keys to FormatLegalities.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeckLegalities(
    @SerializedName("deck_legalities") var deckLegalities: Map<String, FormatLegalities>
) : Serializable
