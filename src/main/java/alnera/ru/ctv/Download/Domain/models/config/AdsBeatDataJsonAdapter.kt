/*
 * Converts AdsBeatData to and from a JSON object with eight fixed keys, using three delegate
 * adapters taken from the Moshi instance when the adapter is built. fromJson reads the keys in any
 * order into nullable locals and skips keys it does not know. After the object closes, it builds
 * the result only if every one of the eight keys was present. toJson writes all eight keys in a
 * fixed order, so output from toJson can be read back by fromJson.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsBeatDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsBeatData>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson: 0 is "id" and 7 is "ads_after_valvoro".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "enabled", "link", "link_sound", "delay", "delay_old", "text",
        "ads_after_valvoro"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    /**
     * One string adapter serves all five string fields, and one boolean adapter serves both flags.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "link")

    @Volatile
    private var constructorRef: Constructor<AdsBeatData>? = null

    override fun fromJson(reader: JsonReader): AdsBeatData {
        // A null local means the key has not been seen yet; these are checked only after
        // endObject.
        var id: Long? = null
        var enabled: Boolean? = null
        var link: String? = null
        var linkSound: String? = null
        var delay: String? = null
        var delayOld: String? = null
        var text: String? = null
        var adsAfterValvoro: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values, so extra fields in the input do
                    // not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty. If a key repeats, the later value overwrites the
                // earlier one.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                    "enabled", reader)
                2 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                    "link", reader)
                3 -> linkSound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkSound",
                    "link_sound", reader)
                4 -> delay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay",
                    "delay", reader)
                5 -> delayOld = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delayOld",
                    "delay_old", reader)
                6 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                    "text", reader)
                7 -> adsAfterValvoro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsAfterValvoro",
                    "ads_after_valvoro", reader)
            }
        }
        reader.endObject()
        // None of the fields has a default here, so an object with seven keys but no "text" still
        // throws.
        return AdsBeatData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader),
            linkSound = linkSound ?: throw Util.missingProperty("linkSound", "link_sound",
                reader),
            delay = delay ?: throw Util.missingProperty("delay", "delay", reader),
            delayOld = delayOld ?: throw Util.missingProperty("delayOld", "delay_old", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            adsAfterValvoro = adsAfterValvoro ?: throw Util.missingProperty("adsAfterValvoro",
                "ads_after_valvoro", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsBeatData?) {
        // A null value is rejected, so nullable positions need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("link_sound")
        stringAdapter.toJson(writer, value_.linkSound)
        writer.name("delay")
        stringAdapter.toJson(writer, value_.delay)
        writer.name("delay_old")
        stringAdapter.toJson(writer, value_.delayOld)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("ads_after_valvoro")
        booleanAdapter.toJson(writer, value_.adsAfterValvoro)
        writer.endObject()
    }

    /**
     * The capacity is the exact result length: "GeneratedJsonAdapter(" (21) plus "AdsBeatData"
     * (11) plus ")" (1) gives 33.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AdsBeatData").append(')')
    }
}
