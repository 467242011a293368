/*
 * Reads and writes the ads wrapper object, passing each list element to whatever adapter Moshi
 * supplies for AdsDto. Unknown keys are skipped. The ads key must be present and non-null,
 * otherwise parsing fails with a JSON data error.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdsResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdsResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ads")

    /**
     * Built from a parameterized List<AdsDto> type so that Moshi resolves the element adapter; an
     * empty JSON array gives an empty list.
     */
    private val listOfAdsDtoAdapter: JsonAdapter<List<AdsDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdsDto::class.java),
        emptySet(),
        "ads"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AdsResponseDto)".let {
        "GeneratedJsonAdapter(AdsResponseDto)".toString()
    }

    override fun fromJson(reader: JsonReader): AdsResponseDto {
        var ads: List<AdsDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ads = listOfAdsDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ads", "ads", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only after endObject; a response with no ads key fails here rather than
        // producing an empty list.
        return AdsResponseDto(
            ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        listOfAdsDtoAdapter.toJson(writer, value.ads)
        writer.endObject()
    }
}
