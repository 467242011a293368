/*
 * Converts ValvoroEventsDto to and from a JSON object, passing the nested value to the ResultDto
 * adapter that Moshi supplies at construction. Reading tolerates extra keys and fails when result
 * is null or never appears; writing always emits exactly one key.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ValvoroEventsDto with a single required "result" field.
 */
class ValvoroEventsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValvoroEventsDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultDtoAdapter: JsonAdapter<ResultDto> =
        moshi.adapter<ResultDto>(ResultDto::class.java, emptySet(), "result")

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ValvoroEventsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ValvoroEventsDto {
        var result: ResultDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, inside the loop, rather than being treated as
                // absent.
                0 -> result = resultDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "result",
                    "result",
                    reader,
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject and throws if no result key appeared at all, for example when the
        // input is an empty object {}.
        return ValvoroEventsDto(result ?: throw Util.missingProperty("result", "result", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroEventsDto?) {
        // A null value is rejected rather than written as JSON null; callers that need null output
        // must wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultDtoAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
