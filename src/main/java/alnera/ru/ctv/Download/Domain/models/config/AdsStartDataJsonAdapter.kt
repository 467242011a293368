/*
 * Converts AdsStartData to and from a JSON object with Moshi. fromJson accepts the keys in any
 * order and holds each in a nullable local until the object ends, then builds the result. toJson
 * writes the three keys in a fixed order. Both directions share the Boolean and Long adapters
 * taken from Moshi at construction.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsStartDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdsStartData>() {
    /**
     * The order of these names fixes the indexes that selectName returns, so the when branches in
     * fromJson must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable",
        "allow_ads_interval_sec",
        "max_second_download_ads")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enable")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "allowAdsIntervalSec")

    override fun toString(): String = "GeneratedJsonAdapter(${"AdsStartData"})"

    override fun fromJson(reader: JsonReader): AdsStartData {
        var enable: Boolean? = null
        var allowAdsIntervalSec: Long? = null
        var maxSecondDownloadAds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws at once rather than being treated as absent; if a
                    // key repeats, the later value overwrites the earlier one.
                    enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable", reader)
                }
                1 -> {
                    allowAdsIntervalSec = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowAdsIntervalSec", "allow_ads_interval_sec", reader)
                }
                2 -> {
                    maxSecondDownloadAds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSecondDownloadAds", "max_second_download_ads", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen throws missingProperty, checked in argument order, so an object
        // holding only enable fails on allow_ads_interval_sec.
        return AdsStartData(
            enable = enable ?: throw Util.missingProperty("enable", "enable", reader),
            allowAdsIntervalSec = allowAdsIntervalSec ?: throw Util.missingProperty("allowAdsIntervalSec", "allow_ads_interval_sec", reader),
            maxSecondDownloadAds = maxSecondDownloadAds ?: throw Util.missingProperty("maxSecondDownloadAds", "max_second_download_ads", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsStartData?) {
        // Null cannot be written directly; callers who want JSON null must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enable)
        writer.name("allow_ads_interval_sec")
        longAdapter.toJson(writer, value_.allowAdsIntervalSec)
        writer.name("max_second_download_ads")
        longAdapter.toJson(writer, value_.maxSecondDownloadAds)
        writer.endObject()
    }
}
