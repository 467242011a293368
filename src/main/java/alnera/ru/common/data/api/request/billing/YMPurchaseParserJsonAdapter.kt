/*
 * Reads and writes YMPurchaseParser as an object whose only key, data, holds an array of
 * purchases. The array goes through a List adapter that Moshi builds from the adapter it resolves
 * for PurchaseParser, so each element is read as a PurchaseParser. Other keys are skipped, and a
 * missing or null data throws.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class YMPurchaseParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<YMPurchaseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Types.newParameterizedType keeps the element type, which a plain List class would lose to
     * erasure, so Moshi can pick an element adapter.
     */
    private val listOfPurchaseParserAdapter: JsonAdapter<List<PurchaseParser>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PurchaseParser::class.java),
            emptySet(), "purchaseParserList")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("YMPurchaseParser").append(')') }

    override fun fromJson(reader: JsonReader): YMPurchaseParser {
        var purchaseParserList: List<PurchaseParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // An empty array passes and gives an empty list, while null here throws
            // unexpectedNull.
            0 -> purchaseParserList = listOfPurchaseParserAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("purchaseParserList", "data", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return YMPurchaseParser(
            purchaseParserList = purchaseParserList ?: throw
                    Util.missingProperty("purchaseParserList", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: YMPurchaseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfPurchaseParserAdapter.toJson(writer, value_.purchaseParserList)
        writer.endObject()
    }
}
