/*
 * Reads and writes RewardCoinBalanceDto, where both reward and balance must be present and
 * non-null. fromJson gathers them into nullable locals while it scans the object and skips unknown
 * keys. Only after endObject does it check that each key was seen, so a missing key is reported
 * differently from an explicit null. toJson writes reward and then balance.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RewardCoinBalanceDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RewardCoinBalanceDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("reward", "balance")

    /**
     * One int adapter serves both fields, since both are plain integers.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "reward")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RewardCoinBalanceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): RewardCoinBalanceDto {
        var reward: Int? = null
        var balance: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result is rejected with an error naming both the Kotlin property and the
                // JSON key.
                0 -> reward = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reward", "reward",
                        reader)
                1 -> balance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here; if both are absent, only reward is reported, because it is
        // checked first.
        return RewardCoinBalanceDto(
            reward = reward ?: throw Util.missingProperty("reward", "reward", reader),
            balance = balance ?: throw Util.missingProperty("balance", "balance", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RewardCoinBalanceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reward")
        intAdapter.toJson(writer, value_.reward)
        writer.name("balance")
        intAdapter.toJson(writer, value_.balance)
        writer.endObject()
    }
}
