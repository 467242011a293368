/*
 * Reads and writes ChequeParserData as a JSON object with five string properties. fromJson matches
 * each key against a fixed options table and holds each value in a nullable local. It builds the
 * object only after endObject, once it has checked that all five are present. toJson writes the
 * five keys in a fixed order under their JSON names, so its output parses back through fromJson. A
 * single String adapter, taken from the given Moshi, handles every value, so any String adapter
 * registered on that Moshi applies to all fields.
 */
package alnera.ru.common.data.api.request.vod.cheque

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChequeParserDataJsonAdapter(moshi: Moshi) : JsonAdapter<ChequeParserData>() {

    /**
     * The index of each name here is the branch number in fromJson. Reordering this list without
     * also changing the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "pack_name", "amount", "receipt_url", "payment_date")

    /**
     * The trailing "id" only labels the lookup; this one adapter serves all five fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id")

    /**
     * The capacity 38 is the exact length of the text built: 21 for the prefix, 16 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ChequeParserData").append(')')
    }

    override fun fromJson(reader: JsonReader): ChequeParserData {
        // A null local means the key has not been seen yet. If a key appears twice, the later
        // value overwrites the earlier one.
        var id: String? = null
        var packName: String? = null
        var amount: String? = null
        var receiptUrl: String? = null
        var paymentDate: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the key in options, or -1 for any key not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once with a JsonDataException that
                    // names both the Kotlin property and the JSON key.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id",
                            reader)
                    }
                }
                1 -> {
                    packName = this.stringAdapter.fromJson(reader)
                    if (packName == null) {
                        throw Util.unexpectedNull("packName",
                            "pack_name", reader)
                    }
                }
                2 -> {
                    amount = this.stringAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount",
                            reader)
                    }
                }
                3 -> {
                    receiptUrl = this.stringAdapter.fromJson(reader)
                    if (receiptUrl == null) {
                        throw Util.unexpectedNull("receiptUrl",
                            "receipt_url", reader)
                    }
                }
                4 -> {
                    paymentDate = this.stringAdapter.fromJson(reader)
                    if (paymentDate == null) {
                        throw Util.unexpectedNull("paymentDate",
                            "payment_date", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here. The checks run in property order, so an object
        // holding only id and amount reports pack_name as missing.
        var result0Local = id  ?: throw Util.missingProperty("id", "id", reader)
        var result1Local = packName
            ?: throw Util.missingProperty("packName", "pack_name", reader)
        var result2Local = amount
            ?: throw Util.missingProperty("amount", "amount", reader)
        var result3Local = receiptUrl
            ?: throw Util.missingProperty("receiptUrl",
                "receipt_url", reader)
        var result4Local = paymentDate
            ?: throw Util.missingProperty("paymentDate", "payment_date", reader)
        return ChequeParserData(result0Local, result1Local, result2Local, result3Local,
            result4Local)
    }

    override fun toJson(writer: JsonWriter, value_: ChequeParserData?) {
        // A null value cannot be written directly; wrapping the adapter with nullSafe turns it
        // into a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("pack_name")
        this.stringAdapter.toJson(writer, value_.packName)
        writer.name("amount")
        this.stringAdapter.toJson(writer, value_.amount)
        writer.name("receipt_url")
        this.stringAdapter.toJson(writer, value_.receiptUrl)
        writer.name("payment_date")
        this.stringAdapter.toJson(writer, value_.paymentDate)
        writer.endObject()
    }
}
