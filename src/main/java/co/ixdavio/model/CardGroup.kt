/*
 * Gson-mapped, serializable group of card instances with a count, price and latest value, read
 * from snake_case JSON keys.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CardGroup (
    val latest: String,
    @SerializedName("group_count") val groupCount: Int,
    @SerializedName("group_price") val groupPrice: Float,
    @SerializedName("card_users") val cardInstances: List<CardInstance>
) : Serializable
