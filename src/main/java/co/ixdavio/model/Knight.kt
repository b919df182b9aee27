/*
 * Gson model holding a pair of annual and monthly strings.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

data class Knight(

        @SerializedName("annual")
        val annual: String,
        @SerializedName("monthly")
        val monthly: String)
