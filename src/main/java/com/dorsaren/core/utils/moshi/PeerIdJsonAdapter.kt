/*
 * Reads a peer connection id from a JSON object by looking only at the object's first property;
 * encoding is not supported.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.PeerConnectionId

internal class PeerIdJsonAdapter : JsonAdapter<PeerConnectionId>() {
    override fun fromJson(reader: JsonReader): PeerConnectionId? {
        reader.beginObject()

        // Only the first key counts: {"peerId":"a"} yields PeerConnectionId("a"), but
        // {"x":1,"peerId":"a"} yields null.
        val connectionId = if (reader.nextName() == "peerId") {
            PeerConnectionId(reader.nextString())
        } else {
            reader.skipValue()
            null
        }

        // The remaining properties are skipped so that endObject() meets the closing brace.
        while (reader.hasNext()) {
            reader.nextName()
            reader.skipValue()
        }

        reader.endObject()

        return connectionId
    }

    override fun toJson(writer: JsonWriter, value: PeerConnectionId?) {
        throw UnsupportedOperationException("PeerId json adapter not using for converting to json")
    }
}
