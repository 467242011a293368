/*
 * Builds the "segment.open" message from a URL, its cleaned form and two numeric fields, timeslot
 * and segmentType. The create factory turns a Uri into its string form and uses the two-argument
 * constructor, so every message made through it has timeslot and segmentType set to zero. Equality
 * and hashing depend only on the params.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class ManifestRequestMessage(params: ManifestRequestParams) :
    NativeSendMessage(
        "segment.open",
        params as JsonRepresented,
        ""
    ) {

    override fun toString(): String = "ManifestRequestMessage(params=$params)"

    /**
     * True when other is a ManifestRequestMessage whose params equal these params.
     */
    override fun equals(other: Any?): Boolean = other is ManifestRequestMessage && params == other.params

    /**
     * Only params is hashed, so two messages that are equal under equals also share a hash code.
     */
    override fun hashCode(): Int = params.hashCode()

    @JsonClass(generateAdapter = true)
    data class ManifestRequestParams(
        val url: String,
        val cleanedUrl: String,
        val timeslot: Long,
        val segmentType: Int,
    ) : JsonRepresented {
        // Sets timeslot and segmentType to 0 for callers that have only the two URLs.
        constructor(url: String, cleanedUrl: String) : this(url, cleanedUrl, 0L, 0)

        override fun toJson(moshi: Moshi): String =
            moshi.adapter(ManifestRequestParams::class.java).toJson(this)!!

        override fun toString(): String {
            return "{\"url\":$url, \"cleanedUrl\":$cleanedUrl, \"timeslot\":$timeslot, \"segmentType:$segmentType }"
        }
    }

    companion object {
        fun create(uri: Uri, cleanedUrl: String): ManifestRequestMessage {
            return ManifestRequestMessage(
                ManifestRequestParams(
                    url = uri.toString(),
                    cleanedUrl = cleanedUrl
                )
            )
        }
    }
}
