/*
 * Converts PromoDataParser to and from JSON in the same way as the PromoCodeParser adapter. It
 * stores keys in locals, skips unknown names, and checks required fields after the object closes.
 * price and duration are read through non-nullable Int and Long adapters and must be present and
 * non-null, while partner_id may be missing or null. toJson always writes the three keys in the
 * order price, duration, partner_id.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PromoDataParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromoDataParser>() {
    /**
     * The positions 0 to 2 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("price", "duration",
        "partner_id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, setOf(), "price")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, setOf(), "duration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "partnerId")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PromoDataParser").append(')')
    }


    override fun fromJson(reader: JsonReader): PromoDataParser {
        var price: Int? = null
        var duration: Long? = null
        var partnerId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for price or duration throws unexpectedNull. A value the Int or Long
                // adapter cannot read fails inside that adapter.
                0 -> price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                    "price", reader)
                1 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                    "duration", reader)
                2 -> partnerId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, so extra fields from the server do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"price":100} passes the loop but throws missingProperty for duration here.
        return PromoDataParser(
            price = price ?: throw Util.missingProperty("price", "price", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            partnerId = partnerId
        )
    }

    override fun toJson(writer: JsonWriter, value_: PromoDataParser?) {
        if (value_ == null) {
            // A null value is rejected here, the same as in the PromoCodeParser adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("price")
        intAdapter.toJson(writer, value_.price)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("partner_id")
        nullableStringAdapter.toJson(writer, value_.partnerId)
        writer.endObject()
    }
}
