/*
 * Converts AdsGlobalPrerollParser to and from JSON with Moshi, mapping nine snake_case keys to
 * constructor parameters. fromJson gathers each value into a nullable local while walking the
 * object, then builds the instance only after endObject, failing on any null or absent key. toJson
 * writes the same nine keys, so its output reads back through fromJson. The Boolean, Long and Int
 * adapters are fetched once and shared by every property of their type.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdsGlobalPrerollParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalPrerollParser>() {
    /**
     * Index order here is the contract for the when branches in fromJson: selectName returns 0 for
     * enabled up to 8 for preroll_counter_timer, so inserting or reordering a key means shifting
     * the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "epg_interval",
        "epg_timer", "other_ads_timer", "skip_first", "skip_count", "tv_mode", "skip_timer",
        "preroll_counter_timer")

    /**
     * One adapter per primitive type serves all properties of that type; the last argument just
     * names a property for Moshi's diagnostics.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enabled")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "epgInterval")

    /**
     * The Int adapter rejects numbers that do not fit exactly in an Int, so a skip_count above
     * 2147483647 fails here rather than wrapping.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "skipCount")

    /**
     * Fixed label for debugging; 44 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AdsGlobalPrerollParser").append(')')
    }

    /**
     * For input {"enabled":true} alone, the loop stores enabled, endObject succeeds, and
     * construction throws missingProperty for epgInterval, the first absent parameter in argument
     * order.
     */
    override fun fromJson(reader: JsonReader): AdsGlobalPrerollParser {
        var enabled: Boolean? = null
        var epgInterval: Long? = null
        var epgTimer: Long? = null
        var otherAdsTimer: Long? = null
        var skipFirst: Boolean? = null
        var skipCount: Int? = null
        var tvMode: Boolean? = null
        var skipTimer: Long? = null
        var prerollCounterTimer: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a key not in options; skipping both its name and value keeps the reader
            // aligned on the next key. A repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once instead of being treated as an absent
                    // key.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                        "enabled", reader)
                }
                1 -> {
                    epgInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgInterval",
                        "epg_interval", reader)
                }
                2 -> {
                    epgTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgTimer",
                        "epg_timer", reader)
                }
                3 -> {
                    otherAdsTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "otherAdsTimer", "other_ads_timer", reader)
                }
                4 -> {
                    skipFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipFirst",
                        "skip_first", reader)
                }
                5 -> {
                    skipCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipCount",
                        "skip_count", reader)
                }
                6 -> {
                    tvMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tvMode",
                        "tv_mode", reader)
                }
                7 -> {
                    skipTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipTimer",
                        "skip_timer", reader)
                }
                8 -> {
                    prerollCounterTimer = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "prerollCounterTimer", "preroll_counter_timer", reader)
                }
            }
        }
        reader.endObject()
        // Every local must be non-null by now; each missing one throws with both its Kotlin and
        // JSON names before any object is built.
        return AdsGlobalPrerollParser(
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            epgInterval = epgInterval ?: throw Util.missingProperty("epgInterval",
                "epg_interval", reader),
            epgTimer = epgTimer ?: throw Util.missingProperty("epgTimer", "epg_timer", reader),
            otherAdsTimer = otherAdsTimer ?: throw Util.missingProperty("otherAdsTimer",
                "other_ads_timer", reader),
            skipFirst = skipFirst ?: throw Util.missingProperty("skipFirst", "skip_first", reader),
            skipCount = skipCount ?: throw Util.missingProperty("skipCount", "skip_count", reader),
            tvMode = tvMode ?: throw Util.missingProperty("tvMode", "tv_mode", reader),
            skipTimer = skipTimer ?: throw Util.missingProperty("skipTimer", "skip_timer", reader),
            prerollCounterTimer = prerollCounterTimer ?: throw Util.missingProperty(
                "prerollCounterTimer", "preroll_counter_timer", reader)
        )
    }

    /**
     * Only non-null values are supported; wrapping with nullSafe() makes the adapter write JSON
     * null instead of throwing.
     */
    override fun toJson(writer: JsonWriter, value_: AdsGlobalPrerollParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written every time, in options order, with the same names fromJson
        // accepts.
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("epg_interval")
        longAdapter.toJson(writer, value_.epgInterval)
        writer.name("epg_timer")
        longAdapter.toJson(writer, value_.epgTimer)
        writer.name("other_ads_timer")
        longAdapter.toJson(writer, value_.otherAdsTimer)
        writer.name("skip_first")
        booleanAdapter.toJson(writer, value_.skipFirst)
        writer.name("skip_count")
        intAdapter.toJson(writer, value_.skipCount)
        writer.name("tv_mode")
        booleanAdapter.toJson(writer, value_.tvMode)
        writer.name("skip_timer")
        longAdapter.toJson(writer, value_.skipTimer)
        writer.name("preroll_counter_timer")
        longAdapter.toJson(writer, value_.prerollCounterTimer)
        writer.endObject()
    }
}
