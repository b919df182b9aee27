/*
 * Gson model that maps the customer portal and payment link JSON fields.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

data class Stripe(
    @SerializedName("customer_portal") val customerPortal: String,
    @SerializedName("payment_links") val paymentLinks : PaymentLinks)
