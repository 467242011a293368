/*
 * Converts DisableSubscriptionParser to and from a JSON object with the keys "success" and
 * "message" through Moshi. fromJson routes each matched key to the Boolean or nullable String
 * adapter, skips any other key, and builds the object only after endObject. toJson writes both
 * keys in that same order. Both delegate adapters are fetched from Moshi once, at construction,
 * and reused on every call.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisableSubscriptionParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisableSubscriptionParser>() {
    /**
     * selectName returns the position in this list, so 0 means success and 1 means message; the
     * when branches in fromJson rely on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "success",
            "message",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "success",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message",
        )

    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("DisableSubscriptionParser").append(')')
        }

    override fun fromJson(reader: JsonReader): DisableSubscriptionParser {
        var _reader = reader
        var success: Boolean? = null
        var message: String? = null
        _reader.beginObject()
        while (_reader.hasNext()) {

            when(_reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()

                    _reader.skipValue()
                }
                0 -> success = booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("success", "success", _reader)
                1 -> message = nullableStringAdapter.fromJson(_reader)
            }
        }
        _reader.endObject()
        // A missing success key fails here, while a missing message stays null, so
        // {"success":true} yields a null message.
        return DisableSubscriptionParser(
            success = success ?: throw Util.missingProperty("success", "success", _reader),
            message = message,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DisableSubscriptionParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
