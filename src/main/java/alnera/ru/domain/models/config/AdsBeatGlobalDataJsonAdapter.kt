/*
 * Converts AdsBeatGlobalData to and from a JSON object. fromJson reads the known keys into locals
 * and records in a bit mask which ones arrived. It then builds the object through the primary
 * constructor or through a reflective defaults constructor that fills in the missing values.
 * toJson writes the same four keys back. profileType is never read or written, so parsing always
 * yields ProfileType.DEFAULT.
 */
package alnera.ru.domain.models.config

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
    /**
     * The key order here fixes the indices that selectName returns, and the when branches in
     * fromJson depend on them.
     */
    private val options = JsonReader.Options.of("enabled", "link", "link_sound", "ads_after_valvoro")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType ?: Boolean::class.java, emptySet(), "enabled")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "link")

    /**
     * Looked up the first time the defaults path runs and reused after that.
     */
    @Volatile private var constructorRef: Constructor<AdsBeatGlobalData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdsBeatGlobalData)"

    override fun fromJson(reader: JsonReader): AdsBeatGlobalData {
        var enabled: Boolean? = false
        var link: String? = null
        var linkSound: String? = null
        var adsAfterValvoro: Boolean? = false

        // Starts with every bit set, and reading key i clears bit i, so any bit still set tells
        // the defaults constructor to use that parameter's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader); mask = mask and 1.inv() }
                1 -> { link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader); mask = mask and 2.inv() }
                2 -> { linkSound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkSound", "link_sound", reader); mask = mask and 4.inv() }
                3 -> { adsAfterValvoro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsAfterValvoro", "ads_after_valvoro", reader); mask = mask and 8.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Only the low four bits are cleared, so all four keys were present and the primary
        // constructor is enough; profileType takes its default there.
        if (mask == 0xFFFFFFF0.toInt()) {
            return AdsBeatGlobalData(enabled!!, link!!, linkSound!!, adsAfterValvoro!!)
        }

        val ctor = constructorRef ?: run {
            val cls = AdsBeatGlobalData::class.java
            cls.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ProfileType::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // Example: JSON with only "link" leaves mask at 0xFFFFFFFD, so enabled, link_sound,
        // ads_after_valvoro and profileType get their defaults, and the placeholder false and null
        // values are ignored for those slots.
        return ctor.newInstance(
            enabled, link, linkSound, adsAfterValvoro, null, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsBeatGlobalData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.name("link"); stringAdapter.toJson(writer, value.link)
        writer.name("link_sound"); stringAdapter.toJson(writer, value.linkSound)
        writer.name("ads_after_valvoro"); booleanAdapter.toJson(writer, value.adsAfterValvoro)
        writer.endObject()
    }
}
