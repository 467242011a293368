/*
 * Converts the ads section of the config between JSON and AdsGlobalData with Moshi. Each nested
 * object and the long value go to a child adapter that the constructor builds once. fromJson
 * collects values into nullable locals while walking the object and builds the data class only
 * after endObject, so all five keys must be present and non-null. toJson writes the same five keys
 * in a fixed order through the same child adapters.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AdsGlobalData>() {
    /**
     * selectName returns a name's position in this list, so this order must match the 0 to 4
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "preroll",
            "preload_ads",
            "yandex_min_api",
            "interstitial",
            "ads_start"
    )

    private val prerollDataAdapter: JsonAdapter<PrerollData> =
            moshi.adapter(PrerollData::class.java, emptySet(), "preroll")

    private val preloadAdsDataAdapter: JsonAdapter<PreloadAdsData> =
            moshi.adapter(PreloadAdsData::class.java, emptySet(), "preloadAds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "yandexMinApi")

    private val interstitialDataAdapter: JsonAdapter<InterstitialData> =
            moshi.adapter(InterstitialData::class.java, emptySet(), "interstitial")

    private val adsStartDataAdapter: JsonAdapter<AdsStartData> =
            moshi.adapter(AdsStartData::class.java, emptySet(), "adsStart")

    override fun toString(): String {
        // The capacity 35 is the exact result length: 21 characters of GeneratedJsonAdapter(, 13
        // of AdsGlobalData and one closing parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("AdsGlobalData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdsGlobalData {
        var preroll: PrerollData? = null
        var preloadAds: PreloadAdsData? = null
        var yandexMinApi: Long? = null
        var interstitial: InterstitialData? = null
        var adsStart: AdsStartData? = null
        reader.beginObject()
        // Keys may arrive in any order, and a key that appears twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails at once with unexpectedNull, which
                // names both the Kotlin property and the JSON key.
                0 -> preroll = prerollDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preroll", "preroll", reader)

                1 -> preloadAds = preloadAdsDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preloadAds", "preload_ads", reader)

                2 -> yandexMinApi = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("yandexMinApi", "yandex_min_api", reader)

                3 -> interstitial = interstitialDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("interstitial", "interstitial", reader)

                4 -> adsStart = adsStartDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsStart", "ads_start", reader)

                -1 -> {
                    // Names not in options come back as -1 and are skipped together with their
                    // values, so extra keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No property has a default, so any key absent from the object leaves its local null and
        // raises missingProperty here.
        return AdsGlobalData(
                preroll ?: throw Util.missingProperty("preroll", "preroll", reader),
                preloadAds ?: throw Util.missingProperty("preloadAds", "preload_ads", reader),
                yandexMinApi ?: throw Util.missingProperty("yandexMinApi", "yandex_min_api", reader),
                interstitial ?: throw Util.missingProperty("interstitial", "interstitial", reader),
                adsStart ?: throw Util.missingProperty("adsStart", "ads_start", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsGlobalData?) {
        // A null value is refused, and callers that must write nulls need to wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preroll")
        prerollDataAdapter.toJson(writer, value.preroll)
        writer.name("preload_ads")
        preloadAdsDataAdapter.toJson(writer, value.preloadAds)
        writer.name("yandex_min_api")
        longAdapter.toJson(writer, value.yandexMinApi)
        writer.name("interstitial")
        interstitialDataAdapter.toJson(writer, value.interstitial)
        writer.name("ads_start")
        adsStartDataAdapter.toJson(writer, value.adsStart)
        writer.endObject()
    }
}
