/*
 * Converts between an AdsGlobalAdsStartParser and a JSON object with the keys enable,
 * allow_ads_interval_sec and max_second_download_ads. Reading stores each recognised key in a
 * nullable local and skips unknown keys. It builds the object only after the whole JSON object has
 * been consumed. Writing emits all three keys in a fixed order. One boolean adapter and one long
 * adapter are taken from the Moshi instance at construction, and both directions reuse them.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalAdsStartParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdsGlobalAdsStartParser>() {
    /**
     * The when branches below match the indexes 0, 1 and 2 that selectName returns for these
     * names, so reordering the names would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable",
            "allow_ads_interval_sec",
            "max_second_download_ads")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "enabled")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "allowAdsIntervalSec")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AdsGlobalAdsStartParser").append(')') }

    /**
     * If a key appears twice, its last value wins. For example,
     * {"enable":true,"allow_ads_interval_sec":30,"x":1} skips x, then throws because
     * max_second_download_ads never appeared.
     */
    override fun fromJson(reader: JsonReader): AdsGlobalAdsStartParser {
        var enabled: Boolean? = null
        var allowAdsIntervalSec: Long? = null
        var maxSecondDownloadAds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once, while an absent key fails only after
                // endObject.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("enabled", "enable", reader)
                1 -> allowAdsIntervalSec = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("allowAdsIntervalSec", "allow_ads_interval_sec", reader)
                2 -> maxSecondDownloadAds = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maxSecondDownloadAds", "max_second_download_ads",
                                reader)
            }
        }
        reader.endObject()
        return AdsGlobalAdsStartParser(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enable", reader),
                allowAdsIntervalSec = allowAdsIntervalSec ?: throw
                        Util.missingProperty("allowAdsIntervalSec", "allow_ads_interval_sec",
                        reader),
                maxSecondDownloadAds = maxSecondDownloadAds ?: throw
                        Util.missingProperty("maxSecondDownloadAds", "max_second_download_ads",
                        reader)
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AdsGlobalAdsStartParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("allow_ads_interval_sec")
        longAdapter.toJson(writer, value_.allowAdsIntervalSec)
        writer.name("max_second_download_ads")
        longAdapter.toJson(writer, value_.maxSecondDownloadAds)
        writer.endObject()
    }
}
