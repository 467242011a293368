/*
 * Reads and writes PaymentInfoParser as a JSON object with a single "code" key. fromJson keeps the
 * string in a local, skips every other key, and builds the object only after the closing brace.
 * toJson writes that one key back.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentInfoParserJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaymentInfoParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "statusCode")

    override fun toString(): String = "GeneratedJsonAdapter(PaymentInfoParser)"

    /**
     * A JSON null for "code" fails at once, and an absent "code" fails after the object ends. If
     * "code" appears twice, the last value wins. Example: {"code":"x","extra":1} gives statusCode
     * "x", and "extra" is skipped.
     */
    override fun fromJson(reader: JsonReader): PaymentInfoParser {
        var statusCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    statusCode = stringAdapter.fromJson(reader)
                    if (statusCode == null) throw Util.unexpectedNull("statusCode", "code", reader)
                }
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
     * The output always holds exactly the one "code" key, which fromJson accepts back.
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
