/*
 * Reads and writes ValvoroAdsTrackingParser as a JSON object with the keys tracking_id,
 * event_name, event_url and product. fromJson walks the object once, matches each name against the
 * options table and passes its value to a shared Long or String adapter. It builds the instance
 * only after the object is closed. toJson writes the four keys in a fixed order, and the options
 * indexes must stay in step with the when branches.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValvoroAdsTrackingParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValvoroAdsTrackingParser>() {
    /**
     * selectName returns a name's position in this list, so "tracking_id" gives 0 and "product"
     * gives 3; reordering it without also changing the when branches would put values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tracking_id", "event_name", "event_url", "product"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "trackingId"
    )
    /**
     * One String adapter serves event_name, event_url and product.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "eventName"
    )

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ValvoroAdsTrackingParser").append(')')
    }

    /**
     * Each local starts null to mark a key not yet seen; a repeated key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): ValvoroAdsTrackingParser {
        var trackingId: Long? = null
        var eventName: String? = null
        var eventUrl: String? = null
        var product: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> trackingId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackingId",
                        "tracking_id", reader)

                1 -> eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
                        "event_name", reader)

                2 -> eventUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventUrl",
                        "event_url", reader)

                3 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
                        "product", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched key and skipValue its
                    // whole value, nested or not, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty, unlike an explicit JSON null,
        // which already failed inside the loop with unexpectedNull.
        return ValvoroAdsTrackingParser(
                trackingId ?: throw Util.missingProperty("trackingId", "tracking_id", reader),
                eventName ?: throw Util.missingProperty("eventName", "event_name", reader),
                eventUrl ?: throw Util.missingProperty("eventUrl", "event_url", reader),
                product ?: throw Util.missingProperty("product", "product", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroAdsTrackingParser?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tracking_id")
        longAdapter.toJson(writer, value_.trackingId)
        writer.name("event_name")
        stringAdapter.toJson(writer, value_.eventName)
        writer.name("event_url")
        stringAdapter.toJson(writer, value_.eventUrl)
        writer.name("product")
        stringAdapter.toJson(writer, value_.product)
        writer.endObject()
    }
}
