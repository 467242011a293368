package com.yandex.mobile.ads.mediation.digitalturbine

import org.json.JSONObject

class DigitalTurbineRequestParser(
    data: Map<String, Any>,
    private val params: Map<String, String>,
) {

    companion object {
        /**
         * Parses the composite ID into app ID and slot ID.
         */
        fun parseCompositeId(compositeId: String?): Pair<String, String>? {
            // Format is "appId/slotId"; "123/456" gives ("123", "456"). Parts beyond the second
            // are ignored, so "a/b/c" gives ("a", "b").
            if (compositeId.isNullOrBlank()) return null
            val parts = compositeId.split("/")
            if (parts.size < 2) return null
            val appId = parts[0].takeIf { it.isNotBlank() }
            val slotId = parts[1].takeIf { it.isNotBlank() }
            return if (appId != null && slotId != null) appId to slotId else null
        }
    }

    /**
     * Resolves the app ID from the parameters.
     */
    fun resolveAppId(): String? {
        // Attempt to parse from composite_id first
        val compositeId = params["composite_id"]?.takeIf { it.isNotBlank() }
        // Falls back to treating the whole value as an app id when it has no slash, e.g. "123"
        // gives "123", but "123/" gives null.
        val parsed = compositeId?.let { compositeId ->
            parseCompositeId(compositeId)?.first // Extract the appId from the composite ID
                ?: compositeId.split("/").singleOrNull()?.takeIf { it.isNotBlank() }
        }

        // Use parsed value if valid, otherwise fall back to the "app_id" key
        return parsed?.takeIf { it.isNotBlank() } ?: params["app_id"]?.takeIf { it.isNotBlank() }
    }

    /**
     * Gets the bid ID from the bidding data.
     */
    fun getBidId(): String? {
        return try {
            // A missing or empty bidding_data yields null; malformed JSON is caught and also
            // yields null.
            val biddingData = params["bidding_data"] ?: ""
            if (biddingData.isNotEmpty()) {
                val json = JSONObject(biddingData)
                if (json.has("bid_id")) {
                    val bidId = json.optString("bid_id", "")
                    // Treats the literal text "null" as absent, since optString can return it for
                    // a JSON null.
                    if (bidId.isNotEmpty() && bidId != "null") bidId else null
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Extracts identifiers from the parameters.
     */
    fun getIdentifiers(): DigitalTurbineIdentifiers? {
        // Explicit app_id and slot_id win; composite_id is used only when either is missing or
        // blank, and then replaces both.
        var appId = params["app_id"]
        var slotId = params["slot_id"]

        if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
            val extracted = parseCompositeId(params["composite_id"])
            if (extracted != null) {
                appId = extracted.first
                slotId = extracted.second
            }
        }

        if (!appId.isNullOrBlank() && !slotId.isNullOrBlank()) {
            return DigitalTurbineIdentifiers(appId, slotId)
        }

        return null
    }
}
