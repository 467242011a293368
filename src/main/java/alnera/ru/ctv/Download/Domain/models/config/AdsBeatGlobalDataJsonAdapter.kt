/*
 * Converts AdsBeatGlobalData to and from JSON, letting absent keys fall back to the data class
 * defaults. fromJson records which of the four keys it read in a bitmask. If all four were read,
 * it calls the normal constructor. Otherwise it looks up the Kotlin default-argument constructor
 * once, caches it in constructorRef, and passes the mask so that absent fields take their
 * defaults. profileType is never read from or written to JSON.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import alnera.ru.domain.ProfileType

class AdsBeatGlobalDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsBeatGlobalData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "link", "link_sound",
        "ads_after_valvoro")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "enabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "link")

    @Volatile
    private var constructorRef: Constructor<AdsBeatGlobalData>? = null

    override fun fromJson(reader: JsonReader): AdsBeatGlobalData {
        // The initial false values are placeholders that are used only when the key is read;
        // otherwise the constructor replaces them with the declared defaults.
        var enabled: Boolean? = false
        var link: String? = null
        var linkSound: String? = null
        var adsAfterValvoro: Boolean? = false
        // The mask starts with all bits set, and each key read clears one bit: enabled clears bit
        // 0, link bit 1, link_sound bit 2 and ads_after_valvoro bit 3. A bit that is still set
        // tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    if (enabled == null) {
                        throw Util.unexpectedNull("enabled", "enabled", reader)
                    }
                    // A repeated key clears the same bit again with no extra effect, and its last
                    // value wins.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    link = stringAdapter.fromJson(reader)
                    if (link == null) {
                        throw Util.unexpectedNull("link", "link", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    linkSound = stringAdapter.fromJson(reader)
                    if (linkSound == null) {
                        throw Util.unexpectedNull("linkSound", "link_sound", reader)
                    }
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    adsAfterValvoro = booleanAdapter.fromJson(reader)
                    if (adsAfterValvoro == null) {
                        throw Util.unexpectedNull("adsAfterValvoro", "ads_after_valvoro", reader)
                    }
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 is -1 with the four low bits cleared, meaning all four keys were present. Bit
        // 4, for profileType, is never cleared and is not part of this test.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are non-null, allow nulls in declared type.
            return AdsBeatGlobalData(
                enabled = enabled as Boolean,
                link = link as String,
                linkSound = linkSound as String,
                adsAfterValvoro = adsAfterValvoro as Boolean
            )
        }
        // The reflective lookup runs only on the first partial object and is stored in the
        // volatile field. Two threads may both perform it, and the last write wins.
        val localConstructor = this.constructorRef ?:
            AdsBeatGlobalData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ProfileType::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // profileType gets null with bit 4 set, so it becomes DEFAULT. For example, {"link":"x"}
        // gives mask -1 and not 2 (0xFFFFFFFD), which yields enabled true, link "x", linkSound ""
        // and adsAfterValvoro false.
        return localConstructor.newInstance(
            enabled,
            link,
            linkSound,
            adsAfterValvoro,
            /* profileType = */ null,
            mask0,
        /* DefaultConstructorMarker = */ null
        )
    }

    /**
     * Because profileType is not written, a round trip through JSON resets it to DEFAULT.
     */
    override fun toJson(writer: JsonWriter, value_: AdsBeatGlobalData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("link_sound")
        stringAdapter.toJson(writer, value_.linkSound)
        writer.name("ads_after_valvoro")
        booleanAdapter.toJson(writer, value_.adsAfterValvoro)
        writer.endObject()
    }

    /**
     * The capacity 39 is 21 for "GeneratedJsonAdapter(" plus 17 for "AdsBeatGlobalData" plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AdsBeatGlobalData").append(')')
    }
}
