/*
 * Gson model holding the "knight" entry as a Knight.
 */
package co.ixdavio.model

import com.google.gson.annotations.SerializedName

data class PaymentLinks(
    @field:SerializedName("knight")
    val knight: Knight
)
