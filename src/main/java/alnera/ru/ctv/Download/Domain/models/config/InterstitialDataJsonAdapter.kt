/*
 * Maps InterstitialData to and from a JSON object using Moshi's String and Boolean adapters.
 * Reading gathers each known key into a nullable local, skips unknown keys along with their
 * values, and constructs the object after endObject once all three are present. Writing emits
 * timer, interval and show_skip in that order and refuses a null value.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InterstitialDataJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timer", "interval", "show_skip")

    /**
     * timer and interval share this adapter, so their values stay as strings and are not parsed as
     * numbers here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "timer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "showSkip")

    override fun toString(): String = "GeneratedJsonAdapter(${"InterstitialData"})"

    override fun fromJson(reader: JsonReader): InterstitialData {
        var timer: String? = null
        var interval: String? = null
        var showSkip: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any of the three keys throws, naming both the Kotlin
                    // property and the JSON key.
                    timer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timer", "timer", reader)
                }
                1 -> {
                    interval = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
                }
                2 -> {
                    showSkip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showSkip", "show_skip", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so an object lacking both timer and
        // show_skip reports timer.
        return InterstitialData(
            timer = timer ?: throw Util.missingProperty("timer", "timer", reader),
            interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
            showSkip = showSkip ?: throw Util.missingProperty("showSkip", "show_skip", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: InterstitialData?) {
        // A null value throws NullPointerException; use nullSafe to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timer")
        stringAdapter.toJson(writer, value_.timer)
        writer.name("interval")
        stringAdapter.toJson(writer, value_.interval)
        writer.name("show_skip")
        booleanAdapter.toJson(writer, value_.showSkip)
        writer.endObject()
    }
}
