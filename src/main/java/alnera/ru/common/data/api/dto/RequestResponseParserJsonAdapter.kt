/*
 * Converts RequestResponseParser to and from JSON with Moshi. Only "success" is required and must
 * not be null; "message" accepts null or absence. Unknown keys are skipped.
 */
package alnera.ru.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestResponseParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestResponseParser>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    /**
     * Nullable adapter, so a JSON null for message is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Capacity 43: 21 characters of prefix, 21 of class name and 1 parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("RequestResponseParser")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RequestResponseParser {
        var success: Boolean? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> success = this.booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                // No null check: a null or absent message both give null.
                1 -> message = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws when success never appeared; message needs no check.
        return RequestResponseParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, `value_`: RequestResponseParser?) {
        // Rejects null input; wrap with nullSafe() for nullable values.
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, `value_`.success)
        writer.name("message")
        // message is written even when null, as an explicit JSON null.
        this.nullableStringAdapter.toJson(writer, `value_`.message)
        writer.endObject()
    }
}
