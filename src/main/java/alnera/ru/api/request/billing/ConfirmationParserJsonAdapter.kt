/*
 * Converts between JSON and ConfirmationParser by hand through Moshi's streaming reader and
 * writer. fromJson matches each key against options by index and collects the three values into
 * locals. It builds the object only after the closing brace is consumed. toJson writes the same
 * three keys in a fixed order. Both directions share the two String adapters obtained from the
 * Moshi instance at construction.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.ConfirmationParser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfirmationParserJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationParser>() {

    /**
     * The index order 0, 1, 2 here must match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "confirmation_token",
        "confirmation_data",
        "order_id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "confirmationToken")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "orderId")

    override fun toString(): String = "GeneratedJsonAdapter(ConfirmationParser)"

    override fun fromJson(reader: JsonReader): ConfirmationParser {
        var confirmationToken: String? = null
        var confirmationData: String? = null
        var orderId: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> confirmationToken = nullableStringAdapter.fromJson(reader)
                1 -> confirmationData = nullableStringAdapter.fromJson(reader)
                // order_id must be present and non-null: an explicit null throws here, and a
                // missing key throws at construction below.
                2 -> orderId = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("orderId", "order_id", reader)

                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields don't fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ConfirmationParser(
            confirmationToken,
            confirmationData,
            orderId ?: throw com.squareup.moshi.internal.Util.missingProperty("orderId", "order_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmationParser?) {
        // Nulls are rejected rather than written; wrapping this adapter with nullSafe() allows
        // them.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("confirmation_token")
        nullableStringAdapter.toJson(writer, value.confirmationToken)
        writer.name("confirmation_data")
        nullableStringAdapter.toJson(writer, value.confirmationData)
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
