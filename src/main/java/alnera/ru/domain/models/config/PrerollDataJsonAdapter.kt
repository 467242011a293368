/*
 * Converts PrerollData to and from a JSON object with Moshi, sharing one boolean, one long and one
 * string adapter across the eight fields. fromJson reads keys in any order into nullable locals
 * and skips unknown ones. It then checks that every field except other_ads_timer was present, and
 * fills that one with 45 when absent. toJson writes all eight keys in a fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrerollDataJsonAdapter(moshi: Moshi) : JsonAdapter<PrerollData>() {

    /**
     * Positions in this list are the indexes the when in fromJson branches on. Adding or
     * reordering a key means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enabled",
        "epg_interval",
        "epg_timer",
        "other_ads_timer",
        "skip_first",
        "skip_count",
        "tv_mode",
        "skip_timer"
    )

    /**
     * The same adapter also decodes skipFirst and tvMode, not just enabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet<Annotation>(), "enabled"
    )

    /**
     * Also used for epgTimer, otherAdsTimer and skipTimer.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet<Annotation>(), "epgInterval"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "skipCount"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PrerollData)"

    override fun fromJson(reader: JsonReader): PrerollData {
        var enabled: Boolean? = null
        var epgInterval: Long? = null
        var epgTimer: Long? = null
        // Stays null when other_ads_timer is missing, which is allowed; the return then
        // substitutes 45.
        var otherAdsTimer: Long? = null
        var skipFirst: Boolean? = null
        var skipCount: String? = null
        var tvMode: Boolean? = null
        var skipTimer: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for any known key fails at once instead of counting as absent. So
            // "other_ads_timer": null throws rather than defaulting to 45.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must consume it
                    // before skipValue drops its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> with(reader) {
                    enabled = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("enabled", "enabled", this)
                }
                1 -> with(reader) {
                    epgInterval = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("epgInterval", "epg_interval", this)
                }
                2 -> with(reader) {
                    epgTimer = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("epgTimer", "epg_timer", this)
                }
                3 -> with(reader) {
                    otherAdsTimer = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("otherAdsTimer", "other_ads_timer", this)
                }
                4 -> with(reader) {
                    skipFirst = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("skipFirst", "skip_first", this)
                }
                5 -> with(reader) {
                    skipCount = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("skipCount", "skip_count", this)
                }
                6 -> with(reader) {
                    tvMode = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("tvMode", "tv_mode", this)
                }
                7 -> with(reader) {
                    skipTimer = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("skipTimer", "skip_timer", this)
                }
            }
        }
        reader.endObject()

        // These checks run only after endObject, so the whole object is read before a missing key
        // is reported.
        if (enabled == null) throw Util.missingProperty("enabled", "enabled", reader)
        if (epgInterval == null) throw Util.missingProperty("epgInterval", "epg_interval", reader)
        if (epgTimer == null) throw Util.missingProperty("epgTimer", "epg_timer", reader)
        if (skipFirst == null) throw Util.missingProperty("skipFirst", "skip_first", reader)
        if (skipCount == null) throw Util.missingProperty("skipCount", "skip_count", reader)
        if (tvMode == null) throw Util.missingProperty("tvMode", "tv_mode", reader)
        if (skipTimer == null) throw Util.missingProperty("skipTimer", "skip_timer", reader)

        // For input with every key but other_ads_timer, such as epg_interval 600 and skip_timer 5,
        // the result has otherAdsTimer 45 and the other values as read.
        return PrerollData(
            enabled = enabled!!,
            epgInterval = epgInterval!!,
            epgTimer = epgTimer!!,
            otherAdsTimer = otherAdsTimer ?: 45L,
            skipFirst = skipFirst!!,
            skipCount = skipCount!!,
            tvMode = tvMode!!,
            skipTimer = skipTimer!!
        )
    }

    /**
     * A null value throws; write nullable values through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PrerollData?) {
        with(writer) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }

            beginObject()

            name("enabled")
            booleanAdapter.toJson(this, value_.enabled)

            name("epg_interval")
            longAdapter.toJson(this, value_.epgInterval)

            name("epg_timer")
            longAdapter.toJson(this, value_.epgTimer)

            // Written even when the value came from the 45 default, so an object parsed without
            // this key serializes with it explicitly.
            name("other_ads_timer")
            longAdapter.toJson(this, value_.otherAdsTimer)

            name("skip_first")
            booleanAdapter.toJson(this, value_.skipFirst)

            name("skip_count")
            stringAdapter.toJson(this, value_.skipCount)

            name("tv_mode")
            booleanAdapter.toJson(this, value_.tvMode)

            name("skip_timer")
            longAdapter.toJson(this, value_.skipTimer)

            endObject()
        }
    }
}
