/*
 * Reads and writes ReferralDto as an object with the single key data, whose value is delegated to
 * the ReferralDataDto adapter taken from Moshi. Other keys are skipped, and a missing or null data
 * leaves the field null.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * This adapter is looked up once, when this adapter is constructed, so nested parsing follows
     * whatever adapter Moshi has for ReferralDataDto.
     */
    private val nullableReferralDataDtoAdapter: JsonAdapter<ReferralDataDto?> =
        moshi.adapter<ReferralDataDto?>(ReferralDataDto::class.java, emptySet(), "data")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ReferralDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ReferralDto {
        reader.beginObject()
        var data: ReferralDataDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableReferralDataDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped by skipping the name and then its whole value,
                    // including any nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferralDto(data = data)
    }

    override fun toJson(writer: JsonWriter, value_: ReferralDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableReferralDataDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
