/*
 * Reads and writes PaymentInfoParser as a one-key JSON object, {"code": ...}, through a single
 * String adapter.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentInfoParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentInfoParser>() {

    /**
     * Index 0 is "code", and selectName returns -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "statusCode")

    /**
     * 39 is the exact length of the result: 21 for the prefix, 17 for PaymentInfoParser and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PaymentInfoParser").append(')')
    }

    /**
     * A null code fails at once with unexpectedNull. An object with no code key, such as {}, fails
     * after endObject with missingProperty. A repeated code keeps the last value.
     */
    override fun fromJson(reader: JsonReader): PaymentInfoParser {
        reader.beginObject()
        var statusCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> statusCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("statusCode", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentInfoParser(
            statusCode = statusCode ?: throw Util.missingProperty("statusCode", "code", reader)
        )
    }

    /**
     * A null PaymentInfoParser throws unless this adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PaymentInfoParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.statusCode)
        writer.endObject()
    }
}
