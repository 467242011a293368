/*
 * Reads and writes AdsMidrollPatternData as JSON through Moshi, using one Long adapter and one
 * Boolean adapter that all three flags share. Unlike AdsGlobalData, every key here is optional.
 * fromJson fills nullable locals and puts the data class defaults in place of any that stay unset,
 * while an explicit JSON null is still an error. toJson always writes all four keys.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsMidrollPatternDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdsMidrollPatternData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "type_finish",
            "beat_before_start",
            "confirm_go_to_site",
            "return_to_channel_if_no_ads"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "typeFinish")

    /**
     * This one Boolean adapter serves beat_before_start, confirm_go_to_site and
     * return_to_channel_if_no_ads alike.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "beatBeforeStart")

    override fun toString(): String {
        // 43 is the exact length: 21 characters for GeneratedJsonAdapter(, 21 for
        // AdsMidrollPatternData and one for the parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("AdsMidrollPatternData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdsMidrollPatternData {
        var typeFinish: Long? = null
        var beatBeforeStart: Boolean? = null
        var confirmGoToSite: Boolean? = null
        var returnToChannelIfNoAds: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value throws, so null cannot ask for the
                // default; only leaving the key out does that.
                0 -> typeFinish = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("typeFinish", "type_finish", reader)

                1 -> beatBeforeStart = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("beatBeforeStart", "beat_before_start", reader)

                2 -> confirmGoToSite = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("confirmGoToSite",
                                "confirm_go_to_site", reader)

                3 -> returnToChannelIfNoAds = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("returnToChannelIfNoAds",
                                "return_to_channel_if_no_ads", reader)

                -1 -> {
                    // Unrecognized names give -1 and are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent properties fall back to the data class defaults
        return AdsMidrollPatternData(
                typeFinish = typeFinish ?: 0L,
                beatBeforeStart = beatBeforeStart ?: false,
                confirmGoToSite = confirmGoToSite ?: false,
                returnToChannelIfNoAds = returnToChannelIfNoAds ?: true
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsMidrollPatternData?) {
        // Null is refused here too, so nullable values need a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type_finish")
        longAdapter.toJson(writer, value.typeFinish)
        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value.beatBeforeStart)
        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value.confirmGoToSite)
        writer.name("return_to_channel_if_no_ads")
        booleanAdapter.toJson(writer, value.returnToChannelIfNoAds)
        writer.endObject()
    }
}
