/*
 * Converts VodService to and from a JSON object with service_id and total, both read through one
 * shared Int adapter. Keys may arrive in any order, and unknown keys are skipped. Each value is
 * null-checked as it is read, and checked again for presence after the object closes.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VodServiceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VodService>() {
    private val options: JsonReader.Options = JsonReader.Options.of("service_id", "total")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "serviceId")

    /**
     * Capacity 32: 21 characters of prefix, 10 for VodService and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("VodService").append(')') }

    override fun fromJson(reader: JsonReader): VodService {
        var serviceId: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // For input {"total": 3} the loop fills only total, so the constructor call below
            // throws missingProperty for serviceId.
            0 -> serviceId = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("serviceId", "service_id", reader)
            1 -> total = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("total", "total", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return VodService(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "service_id", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VodService?) {
        // Null values throw instead of being written as null; use nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("service_id")
        intAdapter.toJson(writer, value_.serviceId)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
