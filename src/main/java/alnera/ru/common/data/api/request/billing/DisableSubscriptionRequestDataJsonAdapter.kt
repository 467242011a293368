/*
 * Serializes DisableSubscriptionRequestData as a two-key JSON object and parses it back with
 * Moshi. While reading, each known key goes to its delegate adapter and into a local, unknown keys
 * are skipped with both name and value, and the data class is created once the object is closed.
 * Writing emits success, then message, and message is written even when it is null.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisableSubscriptionRequestDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisableSubscriptionRequestData>() {
    /**
     * The position in this list is the number selectName returns: 0 for success and 1 for message.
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
        buildString(52) {
            append("GeneratedJsonAdapter(").append("DisableSubscriptionRequestData").append(')')
        }

    override fun fromJson(reader: JsonReader): DisableSubscriptionRequestData {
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
                // Null is not accepted for success, and the error is raised at the key itself
                // rather than at construction.
                0 -> success = booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("success", "success", _reader)
                1 -> message = nullableStringAdapter.fromJson(_reader)
            }
        }
        _reader.endObject()
        return DisableSubscriptionRequestData(
            success = success ?: throw Util.missingProperty("success", "success", _reader),
            message = message,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DisableSubscriptionRequestData?) {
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
