/*
 * Converts the top-level coin transaction response between JSON and CoinTransactionsDto, an object
 * with a "data" list and a "links" object. fromJson reads the keys in any order into nullable
 * locals. It hands the list to a Moshi adapter for List<CoinTransactionDto> and the links to the
 * CoinTransactionsLinksDto adapter, and builds the DTO only after the object closes. toJson writes
 * the same two keys in a fixed order through the same adapters.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.CoinTransactionsDto.CoinTransactionDto
import com.ralvofen.kinolenta.data.api.dto.CoinTransactionsDto.CoinTransactionsLinksDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CoinTransactionsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinTransactionsDto>() {
    /**
     * The key order here sets the indices selectName returns: 0 for "data", 1 for "links" and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

    /**
     * This adapter is resolved once from the Moshi instance, and each list element is parsed by
     * whatever adapter Moshi has for CoinTransactionDto.
     */
    private val listOfCoinTransactionDtoAdapter: JsonAdapter<List<CoinTransactionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CoinTransactionDto::class.java),
            emptySet(), "data")

    private val coinTransactionsLinksDtoAdapter: JsonAdapter<CoinTransactionsLinksDto> =
        moshi.adapter(CoinTransactionsLinksDto::class.java, emptySet(), "links")

    @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CoinTransactionsDto").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): CoinTransactionsDto {
        var data_: List<CoinTransactionDto>? = null
        var links: CoinTransactionsLinksDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once and reports the JSON path. A repeated key
                // overwrites the earlier value.
                0 -> data_ = listOfCoinTransactionDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("data_", "data", reader)
                1 -> links = coinTransactionsLinksDtoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("links", "links", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported only here, after endObject, so {"data": []} fails because
        // "links" never appeared.
        return CoinTransactionsDto(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            links = links ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CoinTransactionsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfCoinTransactionDtoAdapter.toJson(writer, value_.data)
        writer.name("links")
        coinTransactionsLinksDtoAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
