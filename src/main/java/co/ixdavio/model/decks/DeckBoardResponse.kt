/*
 * Gson maps the "deck_board" JSON key to deckBoard, null when missing.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeckBoardResponse(@SerializedName("deck_board") var deckBoard: Board? = null) : Serializable
