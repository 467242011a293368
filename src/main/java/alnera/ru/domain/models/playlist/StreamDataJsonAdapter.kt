/*
 * Reads and writes StreamData as a JSON object with the keys common, sound, cdn and archive
 * through Moshi. fromJson matches each key by its index in options and requires common. It records
 * in a bit mask whether sound arrived, then builds the object either with the plain constructor or
 * reflectively through the synthetic defaults constructor. toJson writes the four keys in fixed
 * order. fragmentDurationSeconds is neither read nor written, so it stays null after parsing.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    names = arrayOf(
        "UNCHECKED_CAST",
        "RedundantVisibilityModifier",
        "DEPRECATION",
        "UNUSED_PARAMETER",
        "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
        "LocalVariableName",
        "REDUNDANT_PROJECTION"
    )
)
class StreamDataJsonAdapter(moshi: Moshi) : JsonAdapter<StreamData>() {
    /**
     * The order here fixes the indexes 0 to 3 that selectName returns, so reordering it means
     * reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("common", "sound", "cdn",
            "archive")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "common")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cdn")
    @Volatile
    private var constructorRef: Constructor<StreamData>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("StreamData").append(')') }

    override fun fromJson(reader: JsonReader): StreamData {
        var common: String? = null
        var sound: String? = null
        var cdn: String? = null
        var archive: String? = null
        // All bits set means no default-bearing parameter has a value yet; bit 1 stands for sound,
        // the second constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    common = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("common", "common", reader)
                }
                1 -> {
                    sound = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sound", "sound", reader)
                    // Clears bit 1, turning -1 into 0xfffffffd to mark sound as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // cdn and archive accept JSON null and stay null when absent.
                2 -> cdn = nullableStringAdapter.fromJson(reader)
                3 -> archive = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"common":"a","sound":"b"} leaves mask0 at 0xfffffffd and takes this branch;
        // {"common":"a"} keeps -1 and goes the reflective way, where sound gets its declared
        // default.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StreamData(
                common = common ?: throw Util.missingProperty("common", "common", reader),
                sound = sound!!,
                cdn = cdn,
                archive = archive
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StreamData> = this.constructorRef ?:
                    StreamData::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the synthetic constructor which parameters take defaults, and the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                common ?: throw Util.missingProperty("common", "common", reader),
                sound,
                cdn,
                archive,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: StreamData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("common")
        stringAdapter.toJson(writer, value_.common)
        writer.name("sound")
        stringAdapter.toJson(writer, value_.sound)
        writer.name("cdn")
        nullableStringAdapter.toJson(writer, value_.cdn)
        writer.name("archive")
        nullableStringAdapter.toJson(writer, value_.archive)
        writer.endObject()
    }
}
