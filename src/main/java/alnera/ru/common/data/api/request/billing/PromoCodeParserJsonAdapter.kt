/*
 * Reads and writes PromoCodeParser JSON with Moshi, using one delegate adapter per field type,
 * each built once from the given Moshi when the adapter is constructed. fromJson gathers each
 * known key into a nullable local, skips unknown keys, and builds the object only after the
 * closing brace, so a missing success or message is reported with the reader's path. toJson writes
 * all seven keys in a fixed order and refuses a null value.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromoCodeParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromoCodeParser>() {
    /**
     * The index of each name here is the number selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
        "active_promocode", "promo_data", "pack_data", "active_from", "active_to")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, setOf(), "success")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "message")

    /**
     * List is erased at runtime, so the element type is given through Types.newParameterizedType
     * so the delegate can build ActivePromoCodesParser items.
     */
    private val nullableListOfActivePromoCodesParserAdapter:
        JsonAdapter<List<ActivePromoCodesParser>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ActivePromoCodesParser::class.java),
                setOf(), "activePromoCodePares")

    private val nullablePromoDataParserAdapter: JsonAdapter<PromoDataParser?> =
        moshi.adapter(PromoDataParser::class.java, setOf(), "promoData")

    private val nullablePromoPackDataParserAdapter: JsonAdapter<PromoPackDataParser?> =
        moshi.adapter(PromoPackDataParser::class.java, setOf(), "packData")

    // Boxed type so that JSON nulls are accepted
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, setOf(), "activeFrom")

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(PromoCodeParser)", which is 21 plus 15 plus
     * 1 characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PromoCodeParser").append(')')
    }


    override fun fromJson(reader: JsonReader): PromoCodeParser {
        // Locals start as null so that a key that never appears can be told apart from a key that
        // was read.
        var success: Boolean? = null
        var message: String? = null
        var activePromoCodePares: List<ActivePromoCodesParser>? = null
        var promoData: PromoDataParser? = null
        var packData: PromoPackDataParser? = null
        var activeFrom: Long? = null
        var activeTo: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the options index of the next key, or -1 for a name not in the
            // list.
            when (reader.selectName(options)) {
                // A JSON null for success or message throws unexpectedNull at once and is not
                // treated as a default.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                // For the nullable fields, an explicit null and a missing key both end as null.
                2 -> activePromoCodePares = nullableListOfActivePromoCodesParserAdapter.fromJson(reader)
                3 -> promoData = nullablePromoDataParserAdapter.fromJson(reader)
                4 -> packData = nullablePromoPackDataParserAdapter.fromJson(reader)
                5 -> activeFrom = nullableLongAdapter.fromJson(reader)
                6 -> activeTo = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked here, after the whole object is read, so their order in the
        // input does not matter.
        return PromoCodeParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            activePromoCodePares = activePromoCodePares,
            promoData = promoData,
            packData = packData,
            activeFrom = activeFrom,
            activeTo = activeTo
        )
    }

    override fun toJson(writer: JsonWriter, value_: PromoCodeParser?) {
        if (value_ == null) {
            // Writing a null PromoCodeParser fails with this message. A caller must wrap the
            // adapter with nullSafe() to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("active_promocode")
        nullableListOfActivePromoCodesParserAdapter.toJson(writer, value_.activePromoCodePares)
        writer.name("promo_data")
        nullablePromoDataParserAdapter.toJson(writer, value_.promoData)
        writer.name("pack_data")
        nullablePromoPackDataParserAdapter.toJson(writer, value_.packData)
        writer.name("active_from")
        nullableLongAdapter.toJson(writer, value_.activeFrom)
        writer.name("active_to")
        nullableLongAdapter.toJson(writer, value_.activeTo)
        writer.endObject()
    }

}
