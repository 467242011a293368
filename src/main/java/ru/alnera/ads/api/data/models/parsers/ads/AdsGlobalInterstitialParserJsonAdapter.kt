/*
 * Reads and writes AdsGlobalInterstitialParser as a JSON object keyed timer, interval and
 * show_skip. fromJson stores each matched key in a nullable local and skips any other key together
 * with its value. Once the object ends, it requires all three values to be set. toJson writes the
 * same three keys in the same order.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalInterstitialParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdsGlobalInterstitialParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timer", "interval",
            "show_skip")

    /**
     * timer and interval share this adapter because both are Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "timer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "showSkip")

    /**
     * The capacity of 49 equals the length of the text produced.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AdsGlobalInterstitialParser").append(')') }

    override fun fromJson(reader: JsonReader): AdsGlobalInterstitialParser {
        var timer: Long? = null
        var interval: Long? = null
        var showSkip: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for timer, 1 for interval and 2 for show_skip, following the
            // order of options, and -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> timer = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timer", "timer", reader)
                1 -> interval = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("interval", "interval", reader)
                // show_skip must be a JSON boolean; a null throws at once and names both the
                // property and the JSON key, while a missing key is caught only after endObject.
                2 -> showSkip = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("showSkip", "show_skip", reader)
            }
        }
        reader.endObject()
        return AdsGlobalInterstitialParser(
                timer = timer ?: throw Util.missingProperty("timer", "timer", reader),
                interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
                showSkip = showSkip ?: throw Util.missingProperty("showSkip", "show_skip", reader)
        )
    }

    /**
     * Null is refused; callers who need JSON null must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: AdsGlobalInterstitialParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timer")
        longAdapter.toJson(writer, value_.timer)
        writer.name("interval")
        longAdapter.toJson(writer, value_.interval)
        writer.name("show_skip")
        booleanAdapter.toJson(writer, value_.showSkip)
        writer.endObject()
    }
}
