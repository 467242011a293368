/*
 * Converts AdsStartData to and from a JSON object keyed "enable", "allow_ads_interval_sec" and
 * "max_second_download_ads". fromJson walks the object once, matching keys by their position in
 * options, and keeps each value in a nullable local. After the object closes, it requires all
 * three values before it builds the result. toJson writes the same three keys in a fixed order.
 * The options order, the when branch numbers and the key strings in toJson must change together,
 * or values land in the wrong field.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsStartDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsStartData>() {
    /**
     * selectName returns the index of the matched name in this list (0 to 2), or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enable",
        "allow_ads_interval_sec",
        "max_second_download_ads"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enable")
    /**
     * One long adapter serves both numeric fields, allow_ads_interval_sec and
     * max_second_download_ads.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "allowAdsIntervalSec")

    /**
     * The locals start as null so that an absent key can be told apart from a present one once the
     * loop ends.
     */
    override fun fromJson(reader: JsonReader): AdsStartData? {
        var enable: Boolean? = null
        var allowAdsIntervalSec: Long? = null
        var maxSecondDownloadAds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name has not been consumed, so the name and then its value must
                    // both be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enable = booleanAdapter.fromJson(reader)
                    // A key given with an explicit JSON null fails here, while a key that is
                    // absent fails only after endObject.
                    if (enable == null) {
                        throw Util.unexpectedNull("enable", "enable", reader)
                    }
                }
                1 -> {
                    // If a key appears twice, the later value overwrites the earlier one.
                    allowAdsIntervalSec = longAdapter.fromJson(reader)
                    if (allowAdsIntervalSec == null) {
                        throw Util.unexpectedNull("allowAdsIntervalSec",
                            "allow_ads_interval_sec", reader)
                    }
                }
                2 -> {
                    maxSecondDownloadAds = longAdapter.fromJson(reader)
                    if (maxSecondDownloadAds == null) {
                        throw Util.unexpectedNull("maxSecondDownloadAds",
                            "max_second_download_ads", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example {"enable":true,"allow_ads_interval_sec":30} passes this check and the next,
        // then throws for max_second_download_ads.
        if (enable == null) {
            throw Util.missingProperty("enable", "enable", reader)
        }
        if (allowAdsIntervalSec == null) {
            throw Util.missingProperty("allowAdsIntervalSec", "allow_ads_interval_sec", reader)
        }
        if (maxSecondDownloadAds == null) {
            throw Util.missingProperty("maxSecondDownloadAds", "max_second_download_ads", reader)
        }
        return AdsStartData(
            enable = enable,
            allowAdsIntervalSec = allowAdsIntervalSec,
            maxSecondDownloadAds = maxSecondDownloadAds
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsStartData?) {
        // Null is rejected rather than written as a JSON null, so callers that may hold null need
        // the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        booleanAdapter.toJson(writer, value.enable)
        writer.name("allow_ads_interval_sec")
        longAdapter.toJson(writer, value.allowAdsIntervalSec)
        writer.name("max_second_download_ads")
        longAdapter.toJson(writer, value.maxSecondDownloadAds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdsStartData)"
}
