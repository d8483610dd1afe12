/*
 * Purchase verification body: the SKU, the purchase token and an order id that may be null.
 */
package io.zaltalia.rdr2map.backend.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPurchaseRequestBody(
    @Json(name = "sku") val sku: String,
    @Json(name = "token") val token: String,
    @Json(name = "order_id") val orderId: String?
)
