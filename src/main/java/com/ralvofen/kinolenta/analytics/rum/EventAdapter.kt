/*
 * Write-only Moshi adapter for Event values: null becomes JSON null, and parsing always throws.
 */
package com.ralvofen.kinolenta.analytics.rum

import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EventAdapter(
    private val moshi: Moshi
) : JsonAdapter<Event>() {
    
    override fun toJson(writer: JsonWriter, value: Event?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // The adapter is looked up by the runtime class, so the fields of the concrete subtype
            // are written instead of only those of the declared Event type.
            val adapter = moshi.adapter(value.javaClass)
            adapter.toJson(writer, value)
        }
    }
    
    override fun fromJson(reader: JsonReader): Event? {
        throw UnsupportedOperationException("Deserialization not supported")
    }
}
