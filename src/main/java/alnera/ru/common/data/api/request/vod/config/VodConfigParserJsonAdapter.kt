/*
 * Converts VodConfigParser to and from JSON by walking the object's two keys directly. Reading
 * passes the "code" value to an Int adapter and the "data" value to a VodConfigParamsParser
 * adapter, both taken from the same Moshi instance, and builds the result once the object closes.
 * Writing emits the same two keys in that order.
 */
package alnera.ru.common.data.api.request.vod.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "NullableBooleanElvis", "DEPRECATION_ERROR",
    "unused", "ConstPropertyName", "UNUSED_ANONYMOUS_PARAMETER"
)
public class VodConfigParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VodConfigParser>() {
    /**
     * The when branches depend on this order, because selectName returns 0 for "code" and 1 for
     * "data".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "responseCode")

    private val vodConfigParamsParserAdapter: JsonAdapter<VodConfigParamsParser> =
        moshi.adapter(VodConfigParamsParser::class.java, emptySet(), "data")

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "SyntheticAccessor")
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VodConfigParser")
        append(')')
    }

    override fun fromJson(reader: JsonReader): VodConfigParser {
        // Both start null so that a key never seen in the loop can be reported as missing
        // afterwards.
        var responseCode: Int? = null
        var data: VodConfigParamsParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> responseCode =
                        intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("responseCode", "code", reader)
                1 -> data = vodConfigParamsParserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value, nested objects included, means extra keys in the
                    // response are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value. An absent key throws via missingProperty
        // here, while an explicit JSON null already threw via unexpectedNull.
        return VodConfigParser(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode", "code",
                    reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VodConfigParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.responseCode)
        writer.name("data")
        vodConfigParamsParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
