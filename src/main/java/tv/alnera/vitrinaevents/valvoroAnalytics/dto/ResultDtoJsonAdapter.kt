/*
 * Converts between ResultDto and a JSON object whose one recognized key, "tracking", is passed to
 * the adapter Moshi supplies for TrackingDto.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResultDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tracking")

    private val trackingDtoAdapter: JsonAdapter<TrackingDto> = moshi.adapter(TrackingDto::class.java,
            emptySet(), "tracking")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ResultDto").append(')')
    }

    /**
     * Unknown keys are skipped and a repeated "tracking" keeps the last value. A JSON null throws
     * through Util.unexpectedNull, and a missing key throws through Util.missingProperty once the
     * object is closed.
     */
    override fun fromJson(reader: JsonReader): ResultDto {
        var tracking: TrackingDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tracking = trackingDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tracking", "tracking", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResultDto(
            tracking = tracking ?: throw Util.missingProperty("tracking", "tracking", reader)
        )
    }

    /**
     * A null ResultDto throws rather than being written as JSON null. Otherwise the key is always
     * written, so the output reads back without the missing-key error.
     */
    override fun toJson(writer: JsonWriter, value: ResultDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("tracking")
        trackingDtoAdapter.toJson(writer, value.tracking)
        writer.endObject()
    }
}
