/*
 * Reads Maticoo values from the mediation params on demand. Each getter parses afresh on every
 * access.
 */
package com.yandex.mobile.ads.mediation.maticoo

import org.json.JSONObject

class MaticooParams(
    extras: Map<String, Any?>,
    private val params: Map<String, String>,
) {
    val bidId: String?
        get() = try {
            params["bidding_data"]?.let { json ->
                val bidId = JSONObject(json).getString("bid_id")
                // A missing bidding_data gives null directly. Unparsable JSON or a missing bid_id
                // throws and is caught as null. An empty id or the literal "null" is also treated
                // as absent.
                if (!bidId.isNullOrEmpty() && "null" != bidId) bidId else null
            }
        } catch (e: Exception) {
            null
        }

    val identifiers: AppIdentifiers?
        get() {
            val appKey = params["app_key"]
            val placementId = params["placement_id"]

            return if (!appKey.isNullOrEmpty() && !placementId.isNullOrEmpty()) {
                AppIdentifiers(appKey, placementId)
            } else {
                // Direct keys win. Otherwise composite_id must contain at least one "/" to produce
                // identifiers.
                params["composite_id"]?.split("/")?.takeIf { it.size > 1 }?.let {
                    AppIdentifiers(it[0], it[1])
                }
            }
        }
}
