/*
 * Converts InterstitialData to and from a JSON object with the keys "timer", "interval" and
 * "show_skip". fromJson matches keys against options by index, skips any other key, and stores
 * each value in a nullable local. Once the object closes, it requires all three values before
 * calling the constructor. toJson writes the three keys in the same order. timer and interval
 * share one string adapter, so both must be JSON strings, not numbers.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InterstitialDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterstitialData>() {
    /**
     * The index of each name here is the value selectName returns and the when branches match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timer",
        "interval",
        "show_skip"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "timer")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "showSkip")

    override fun fromJson(reader: JsonReader): InterstitialData? {
        var timer: String? = null
        var interval: String? = null
        var showSkip: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // After -1 the key name is still unread, so the name and its value are both
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timer = stringAdapter.fromJson(reader)
                    // Explicit null for a present key is an error here, separate from the
                    // missing-key error raised after the loop.
                    if (timer == null) {
                        throw Util.unexpectedNull("timer", "timer", reader)
                    }
                }
                1 -> {
                    // A repeated key keeps only its last value.
                    interval = stringAdapter.fromJson(reader)
                    if (interval == null) {
                        throw Util.unexpectedNull("interval", "interval", reader)
                    }
                }
                2 -> {
                    showSkip = booleanAdapter.fromJson(reader)
                    if (showSkip == null) {
                        throw Util.unexpectedNull("showSkip", "show_skip", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example {"timer":"5","interval":"60"} gets past the timer and interval checks, then
        // throws for show_skip.
        if (timer == null) {
            throw Util.missingProperty("timer", "timer", reader)
        }
        if (interval == null) {
            throw Util.missingProperty("interval", "interval", reader)
        }
        if (showSkip == null) {
            throw Util.missingProperty("showSkip", "show_skip", reader)
        }
        return InterstitialData(
            timer = timer,
            interval = interval,
            showSkip = showSkip
        )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialData?) {
        // A null InterstitialData cannot be written directly and throws here.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timer")
        stringAdapter.toJson(writer, value.timer)
        writer.name("interval")
        stringAdapter.toJson(writer, value.interval)
        writer.name("show_skip")
        booleanAdapter.toJson(writer, value.showSkip)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InterstitialData)"
}
