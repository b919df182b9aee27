/*
 * Gson wrapper for a response whose top-level "stripe" key holds the Stripe data.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

data class StripeResponse(
    @SerializedName("stripe") val stripe: Stripe)
