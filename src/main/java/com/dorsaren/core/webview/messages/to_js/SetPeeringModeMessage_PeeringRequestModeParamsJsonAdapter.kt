/*
 * Reads and writes PeeringRequestModeParams as a JSON object with a single "mode" key. The enum's
 * own encoding is left to the PeeringMode adapter that the Moshi instance supplies. Reading
 * ignores unknown keys and requires mode to be present and non-null, while writing rejects a null
 * params value.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.PeeringMode

internal class SetPeeringModeMessage_PeeringRequestModeParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SetPeeringModeMessage.PeeringRequestModeParams>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "mode"
    )

    /**
     * How a mode is spelled in the JSON depends on this looked-up adapter, not on anything in this
     * class.
     */
    private val peeringModeAdapter: JsonAdapter<PeeringMode> = moshi.adapter(PeeringMode::class.java, emptySet(), "mode")

    override fun toString(): String = "GeneratedJsonAdapter(SetPeeringModeMessage.PeeringRequestModeParams)"

    override fun fromJson(reader: JsonReader): SetPeeringModeMessage.PeeringRequestModeParams {
        reader.beginObject()

        // The value stays null until the "mode" key is read, and a repeated "mode" key keeps its
        // last value.
        var mode: PeeringMode? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mode = peeringModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Input such as {} or {"other":1} reaches this point with mode still null and throws a
        // missing-property error.
        return SetPeeringModeMessage.PeeringRequestModeParams(
            mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetPeeringModeMessage.PeeringRequestModeParams?) {
        // Null params are refused, so a null value needs the adapter wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("mode")
        peeringModeAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }
}
