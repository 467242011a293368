/*
 * Reads and writes YMPurchaseParser as a JSON object whose single key, data, holds an array of
 * PurchaseParser decoded by a Moshi list adapter built once in the constructor. fromJson skips any
 * other key and requires data to be present and non-null. toJson writes only that one key and
 * rejects a null value.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.PurchaseParser
import alnera.ru.common.data.api.request.billing.YMPurchaseParser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class YMPurchaseParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YMPurchaseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val purchaseParserListAdapter: JsonAdapter<List<PurchaseParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PurchaseParser::class.java), emptySet(), "purchaseParserList")

    override fun toString(): String = "GeneratedJsonAdapter(YMPurchaseParser)"

    override fun fromJson(reader: JsonReader): YMPurchaseParser {
        var purchaseParserList: List<PurchaseParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under data throws here, while an empty array is accepted and
                    // gives an empty list.
                    purchaseParserList = purchaseParserListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("purchaseParserList", "data", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed because the unmatched name has not yet been consumed,
                    // so the value alone cannot be skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If data never appeared, the list is still null at this point and missingProperty is
        // thrown naming both purchaseParserList and data.
        return YMPurchaseParser(
            purchaseParserList = purchaseParserList ?: throw Util.missingProperty("purchaseParserList", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: YMPurchaseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        purchaseParserListAdapter.toJson(writer, value_.purchaseParserList)
        writer.endObject()
    }
}
