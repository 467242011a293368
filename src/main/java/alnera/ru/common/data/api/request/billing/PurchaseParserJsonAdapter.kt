/*
 * Reads and writes PurchaseParser as a JSON object with keys pack_id, begin, end, autopay and
 * pack_identifier. fromJson gathers values into nullable locals in whatever order the keys arrive
 * and skips unknown keys. Only after endObject does it build the object, throwing if any of the
 * five is missing or was null. toJson always writes all five keys in a fixed order.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PurchaseParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PurchaseParser>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson; reordering this list without
     * changing the when would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pack_id", "begin", "end",
            "autopay", "pack_identifier")

    /**
     * Shared by pack_id, begin and end, which are all read as Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "packId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "autoPay")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "identifier")

    /**
     * 36 is the exact length of the result: 21 for the prefix, 14 for PurchaseParser and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("PurchaseParser").append(')') }

    override fun fromJson(reader: JsonReader): PurchaseParser {
        var packId: Long? = null
        var begin: Long? = null
        var end: Long? = null
        var autoPay: Boolean? = null
        var identifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> packId = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("packId", "pack_id", reader)
            1 -> begin = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("begin", "begin", reader)
            2 -> end = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("end", "end", reader)
            // A repeated key overwrites the earlier value, so for duplicates the last one read is
            // kept.
            3 -> autoPay = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("autoPay", "autopay", reader)
            4 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "pack_identifier", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        // Closing the object first means the missing-property checks below run only once the whole
        // object has been read. They report the first absent key in constructor order, pack_id
        // before begin and so on.
        reader.endObject()
        return PurchaseParser(
            packId = packId ?: throw Util.missingProperty("packId", "pack_id", reader),
            begin = begin ?: throw Util.missingProperty("begin", "begin", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            autoPay = autoPay ?: throw Util.missingProperty("autoPay", "autopay", reader),
            identifier = identifier ?: throw Util.missingProperty("identifier", "pack_identifier",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PurchaseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pack_id")
        longAdapter.toJson(writer, value_.packId)
        writer.name("begin")
        longAdapter.toJson(writer, value_.begin)
        writer.name("end")
        longAdapter.toJson(writer, value_.end)
        writer.name("autopay")
        booleanAdapter.toJson(writer, value_.autoPay)
        writer.name("pack_identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.endObject()
    }
}
