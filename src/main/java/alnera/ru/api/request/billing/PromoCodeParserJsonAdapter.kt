/*
 * Reads and writes PromoCodeParser as a JSON object with the keys success, message and
 * active_promocode, through Moshi adapters for Boolean, String and a list of ActivePromoCodesPares
 * that are all built once in the constructor. fromJson walks the object's fields, matches each
 * name against options, stores the decoded value in a local variable and skips unmatched names.
 * Only once the object is closed does it build the result, so the keys may come in any order.
 * success and message must be present and non-null, while active_promocode may be missing or null.
 * toJson writes all three keys in a fixed order and refuses a null value.
 */
package alnera.ru.api.request.billing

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
     * The position of each name here is the index that selectName returns, and it picks the
     * matching branch below (success 0, message 1, active_promocode 2), so reordering this list
     * changes which branch decodes which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "active_promocode")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val activePromoCodeParesAdapter: JsonAdapter<List<ActivePromoCodesPares>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActivePromoCodesPares::class.java), emptySet(), "activePromoCodePares")

    override fun toString(): String = "GeneratedJsonAdapter(PromoCodeParser)"

    override fun fromJson(reader: JsonReader): PromoCodeParser {
        var success: Boolean? = null
        var message: String? = null
        var activePromoCodePares: List<ActivePromoCodesPares>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("message", "message", reader)
                }
                2 -> {
                    // There is no null check here, so both an explicit JSON null and an absent key
                    // leave the list null in the result.
                    activePromoCodePares = activePromoCodeParesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so the name and then its
                    // value must both be skipped before hasNext is called again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and this throws missingProperty for
        // success or message; a present but null value was already rejected above with
        // unexpectedNull.
        return PromoCodeParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            activePromoCodePares = activePromoCodePares
        )
    }

    override fun toJson(writer: JsonWriter, value_: PromoCodeParser?) {
        if (value_ == null) {
            // A null list in activePromoCodePares is still written as the key active_promocode
            // with a JSON null value.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("active_promocode")
        activePromoCodeParesAdapter.toJson(writer, value_.activePromoCodePares)
        writer.endObject()
    }
}
