/*
 * Converts one coin transaction entry between JSON and CoinTransactionDto, mapping "coins" to an
 * Int and "title" and "created_at" to Strings. fromJson fills three nullable locals in whatever
 * order the keys arrive and skips unknown keys. It builds the DTO only if all three keys were
 * present and non-null. toJson writes the three keys back in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.CoinTransactionsDto.CoinTransactionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoinTransactionsDto_CoinTransactionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinTransactionDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coins", "title", "created_at")

    /**
     * The adapter is requested for the primitive int type, so the coin count is read and written
     * as a JSON number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "coins")

    /**
     * One String adapter serves both title and created_at, because they share the same type and
     * have no qualifiers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
    public override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("CoinTransactionsDto.CoinTransactionDto").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): CoinTransactionDto {
        var coins: Int? = null
        var title: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> coins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coins",
                    "coins", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                // Both the property name createdAt and the JSON key created_at are passed, so the
                // error names each of them. The timestamp is kept as a raw String and is not
                // parsed.
                2 -> createdAt = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("createdAt", "created_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"coins": 5, "title": "x"} gets through the loop but throws here, because
        // created_at never appeared.
        return CoinTransactionDto(
            coins = coins ?: throw Util.missingProperty("coins", "coins", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CoinTransactionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coins")
        intAdapter.toJson(writer, value_.coins)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
