/*
 * Converts a CoinPackageDto to and from a JSON object with six fields, using Moshi's streaming
 * reader and writer. fromJson matches each incoming name against the options table, and the
 * matched index picks both the field and the adapter (string or primitive int) that reads its
 * value. Values go into nullable locals. An explicit null is rejected as soon as it is read, and
 * any field that never appeared is rejected after the object closes, so a CoinPackageDto is built
 * only when all six fields are present. toJson writes the same six names in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CoinPackageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinPackageDto>() {

    /**
     * Order matters here: selectName returns the position of the matched name in this list, and
     * the when branches in fromJson depend on id being 0 and googlePlayIdentifier being 5.
     */
    private val options = JsonReader.Options.of(
        "id",
        "title",
        "price",
        "coins",
        "bonusCoins",
        "googlePlayIdentifier",
    )

    /**
     * One string adapter is shared by id, title, price and googlePlayIdentifier, even though it is
     * requested under the name id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * It is requested for the primitive int type, so coins and bonusCoins must be JSON numbers
     * that fit an Int. The same adapter serves both fields, although it is labelled coins.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "coins",
    )

    /**
     * The capacity of 36 is the exact length of the result: 21 characters for the prefix, 14 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("CoinPackageDto").append(')')
        }

    override fun fromJson(reader: JsonReader): CoinPackageDto {
        reader.beginObject()
        // Each local stays null until its name is seen, and the checks after the loop rely on that
        // to detect missing fields.
        var id: String? = null
        var title: String? = null
        var price: String? = null
        var coins: Int? = null
        var bonusCoins: Int? = null
        var googlePlayIdentifier: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected here immediately, with the field name and the reader
                    // path, instead of being reported later as missing.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    }
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                    }
                }

                2 -> {
                    price = stringAdapter.fromJson(reader)
                    if (price == null) {
                        throw unexpectedNull(
                            "price",
                            "price",
                            reader,
                        )
                    }
                }

                3 -> {
                    coins = intAdapter.fromJson(reader)
                    if (coins == null) {
                        throw unexpectedNull(
                            "coins",
                            "coins",
                            reader,
                        )
                    }
                }

                4 -> {
                    // If a name appears twice, the later value overwrites the earlier one, because
                    // no branch checks whether its field was already set.
                    bonusCoins = intAdapter.fromJson(reader)
                    if (bonusCoins == null) {
                        throw unexpectedNull(
                            "bonusCoins",
                            "bonusCoins",
                            reader,
                        )
                    }
                }

                5 -> {
                    googlePlayIdentifier = stringAdapter.fromJson(reader)
                    if (googlePlayIdentifier == null) {
                        throw unexpectedNull(
                            "googlePlayIdentifier",
                            "googlePlayIdentifier",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped so the reader ends up on the
                    // next name. A nested object or array is skipped as a whole.
                    reader.skipValue()
                }
            }
        }
        // Missing fields are checked only after the closing brace is consumed. For example,
        // {"id":"a"} fails here with a missing-property error for title.
        reader.endObject()
        if (id == null) {
            throw missingProperty(
                "id",
                "id",
                reader,
            )
        }
        if (title == null) {
            throw missingProperty(
                "title",
                "title",
                reader,
            )
        }
        if (price == null) {
            throw missingProperty(
                "price",
                "price",
                reader,
            )
        }
        if (coins == null) {
            throw missingProperty(
                "coins",
                "coins",
                reader,
            )
        }
        if (bonusCoins == null) {
            throw missingProperty(
                "bonusCoins",
                "bonusCoins",
                reader,
            )
        }
        if (googlePlayIdentifier == null) {
            throw missingProperty(
                "googlePlayIdentifier",
                "googlePlayIdentifier",
                reader,
            )
        }
        // All six locals are non-null at this point because of the checks above, so smart casts
        // let them be passed as non-null arguments.
        return CoinPackageDto(
            id = id,
            title = title,
            price = price,
            coins = coins,
            bonusCoins = bonusCoins,
            googlePlayIdentifier = googlePlayIdentifier,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoinPackageDto?) {
        // This adapter does not accept null itself. Callers that need to write null must wrap it
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as the options list, and each value goes through the
        // same shared adapter used for reading it.
        writer.name("id")
        stringAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("title")
        stringAdapter.toJson(
            writer,
            value_.title,
        )
        writer.name("price")
        stringAdapter.toJson(
            writer,
            value_.price,
        )
        writer.name("coins")
        intAdapter.toJson(
            writer,
            value_.coins,
        )
        writer.name("bonusCoins")
        intAdapter.toJson(
            writer,
            value_.bonusCoins,
        )
        writer.name("googlePlayIdentifier")
        stringAdapter.toJson(
            writer,
            value_.googlePlayIdentifier,
        )
        writer.endObject()
    }
}
