/*
 * Gson fills tagName from the JSON field called name.
 */
package co.ixdavio.model.decks

import com.google.gson.annotations.SerializedName

data class TagResponse(
        @SerializedName("name") var tagName: String
)
