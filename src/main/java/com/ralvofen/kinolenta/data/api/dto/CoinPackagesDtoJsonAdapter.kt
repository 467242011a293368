/*
 * Reads and writes a CoinPackagesDto, which holds a list of coin packages and a payment method
 * string. fromJson matches names against a two-entry options table. It reads the list through a
 * Moshi adapter for List<CoinPackageDto>, so the elements are handled by whatever adapter Moshi
 * supplies for CoinPackageDto, and it reads the string through a string adapter. An explicit null
 * fails at once, an absent field fails after the object closes, and unknown names are skipped.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CoinPackagesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinPackagesDto>() {

    private val options = JsonReader.Options.of(
        "coinPackages",
        "paymentMethod",
    )

    /**
     * The parameterized type keeps the element type, which a plain List class would lose at
     * runtime. An empty JSON array produces an empty list, which passes the null checks.
     */
    private val listOfCoinPackageDtoAdapter = moshi.adapter<List<CoinPackageDto>>(
        Types.newParameterizedType(
            List::class.java,
            CoinPackageDto::class.java,
        ),
        emptySet(),
        "coinPackages",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "paymentMethod",
    )

    /**
     * The capacity of 37 is the exact length of the result: 21 prefix characters, 15 for
     * CoinPackagesDto and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("CoinPackagesDto").append(')')
        }

    override fun fromJson(reader: JsonReader): CoinPackagesDto {
        reader.beginObject()
        var coinPackages: List<CoinPackageDto>? = null
        var paymentMethod: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A failure while reading any element propagates out of this call, so one
                    // malformed package rejects the whole object.
                    coinPackages = listOfCoinPackageDtoAdapter.fromJson(reader)
                    if (coinPackages == null) {
                        throw unexpectedNull(
                            "coinPackages",
                            "coinPackages",
                            reader,
                        )
                    }
                }

                1 -> {
                    paymentMethod = stringAdapter.fromJson(reader)
                    if (paymentMethod == null) {
                        throw unexpectedNull(
                            "paymentMethod",
                            "paymentMethod",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after endObject, so a field that was never present is caught here rather
        // than inside the loop.
        if (coinPackages == null) {
            throw missingProperty(
                "coinPackages",
                "coinPackages",
                reader,
            )
        }
        if (paymentMethod == null) {
            throw missingProperty(
                "paymentMethod",
                "paymentMethod",
                reader,
            )
        }
        return CoinPackagesDto(
            coinPackages = coinPackages,
            paymentMethod = paymentMethod,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoinPackagesDto?) {
        if (value_ == null) {
            // Writing null is refused here. Callers wrap the adapter with nullSafe when the value
            // may be null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coinPackages")
        listOfCoinPackageDtoAdapter.toJson(
            writer,
            value_.coinPackages,
        )
        writer.name("paymentMethod")
        stringAdapter.toJson(
            writer,
            value_.paymentMethod,
        )
        writer.endObject()
    }
}
