/*
 * Write-only Moshi adapter that writes a PlaybackEndReason as the bare value of its reason
 * property instead of an object; null writes JSON null and parsing always throws.
 */
package com.ralvofen.kinolenta.analytics.rum

import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class PlaybackEndReasonAdapter : JsonAdapter<PlaybackEndReason>() {
    override fun toJson(writer: JsonWriter, value: PlaybackEndReason?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.reason)
        }
    }

    override fun fromJson(reader: JsonReader): PlaybackEndReason? {
        throw UnsupportedOperationException("Deserialization not supported")
    }
}
