/*
 * Reads and writes the JSON object for PurchaseYookassaDto, whose one required field sits under
 * the key payment_link. fromJson walks the names through the options table, keeps the last
 * payment_link value, skips every other key and then builds the DTO. toJson writes that single
 * pair back under the same key.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseYookassaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseYookassaDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("payment_link")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "paymentLink")

    /**
     * The capacity of 41 is the exact label length: 21 characters for the prefix, 19 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PurchaseYookassaDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PurchaseYookassaDto {
        var paymentLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for payment_link fails here, while an absent key is only
                // caught after the loop by missingProperty.
                0 -> paymentLink = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("paymentLink", "payment_link", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PurchaseYookassaDto(
            paymentLink = paymentLink ?: throw Util.missingProperty("paymentLink", "payment_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PurchaseYookassaDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payment_link")
        stringAdapter.toJson(writer, value_.paymentLink)
        writer.endObject()
    }
}
