/*
 * Converts the pagination links object between JSON and CoinTransactionsLinksDto, where "first"
 * and "last" are required strings and "prev" and "next" may be null or absent. fromJson records in
 * a bit mask which optional keys appeared. If both appeared, it calls the constructor directly.
 * Otherwise it calls the constructor's default-arguments variant by reflection, so absent keys
 * take their declared defaults. toJson always writes all four keys, passing prev and next through
 * the nullable adapter.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.CoinTransactionsDto.CoinTransactionsLinksDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinTransactionsDto_CoinTransactionsLinksDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinTransactionsLinksDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("first", "last", "prev",
        "next")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "first")

    /**
     * This is the nullable String adapter, so a JSON null for prev or next is stored as null
     * instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "prev")

    /**
     * Volatile, so a constructor cached by one thread is visible to other threads. If two threads
     * race, the only result is that the lookup runs again.
     */
    @Volatile
    private var constructorRef: Constructor<CoinTransactionsLinksDto>? = null

    @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
    public override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("CoinTransactionsDto.CoinTransactionsLinksDto").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): CoinTransactionsLinksDto {
        var first: String? = null
        var last: String? = null
        var prev: String? = null
        var next: String? = null
        // Bits of parameters with defaults that were present in the JSON are cleared
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> first = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first",
                    "first", reader)
                1 -> last = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last",
                    "last", reader)
                2 -> {
                    prev = nullableStringAdapter.fromJson(reader)
                    // Bit 2 (value 4) is cleared even when the value read is null, because an
                    // explicit null counts as a supplied argument.
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                3 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, which means both prev and next were present.
        if (mask1 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CoinTransactionsLinksDto(
                first = first ?: throw Util.missingProperty("first", "first", reader),
                last = last ?: throw Util.missingProperty("last", "last", reader),
                prev = prev,
                next = next
            )
        }
        // At least one optional parameter was absent, use the defaults constructor
        val localConstructor: Constructor<CoinTransactionsLinksDto> = this.constructorRef ?:
                CoinTransactionsLinksDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: if only prev was present, mask1 is 0xfffffffb, so bit 3 stays set and next gets
        // its default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            first ?: throw Util.missingProperty("first", "first", reader),
            last ?: throw Util.missingProperty("last", "last", reader),
            prev,
            next,
            mask1,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CoinTransactionsLinksDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first")
        stringAdapter.toJson(writer, value_.first)
        writer.name("last")
        stringAdapter.toJson(writer, value_.last)
        writer.name("prev")
        nullableStringAdapter.toJson(writer, value_.prev)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value_.next)
        writer.endObject()
    }
}
