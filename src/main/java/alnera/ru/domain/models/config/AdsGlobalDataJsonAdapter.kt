/*
 * Converts between a JSON object and AdsGlobalData by handing each of the five properties to an
 * adapter taken from the Moshi instance at construction. fromJson walks the object key by key. It
 * matches each name against the options table and stores the decoded value in a local nullable
 * slot. After the object closes, it builds AdsGlobalData and throws if any slot is still empty.
 * toJson writes the same five keys in a fixed order through the same adapters, so an object
 * written here reads back with this adapter.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalData>() {
    /**
     * selectName returns the position of the matched name in this list, so the order here must
     * match the 0 to 4 branches in fromJson; reordering the list without updating those branches
     * would store values in the wrong slots.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("preroll", "preload_ads", "yandex_min_api", "interstitial", "ads_start")
    private val prerollDataAdapter: JsonAdapter<PrerollData> = moshi.adapter<PrerollData>(PrerollData::class.java, emptySet(), "preroll")
    private val preloadAdsDataAdapter: JsonAdapter<PreloadAdsData> = moshi.adapter<PreloadAdsData>(PreloadAdsData::class.java, emptySet(), "preloadAds")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "yandexMinApi")
    private val interstitialDataAdapter: JsonAdapter<InterstitialData> = moshi.adapter<InterstitialData>(InterstitialData::class.java, emptySet(), "interstitial")
    private val adsStartDataAdapter: JsonAdapter<AdsStartData> = moshi.adapter<AdsStartData>(AdsStartData::class.java, emptySet(), "adsStart")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter")
            append('(')
            append("AdsGlobalData")
            append(')')
        }
    }

    /**
     * All five properties are required. An explicit JSON null for any of them throws at once,
     * while an absent key throws only after the whole object has been read. If a key appears
     * twice, the later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): AdsGlobalData {
        var preroll: PrerollData? = null
        var preloadAds: PreloadAdsData? = null
        var yandexMinApi: Long? = null
        var interstitialData: InterstitialData? = null
        var adsStartData: AdsStartData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not listed in options come back as -1 and are skipped together with their
            // value, so extra keys in the JSON do not make parsing fail.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    preroll = prerollDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "preroll",
                        "preroll",
                        reader
                    )
                }

                1 -> {
                    preloadAds = preloadAdsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "preloadAds",
                        "preload_ads",
                        reader
                    )
                }

                2 -> {
                    yandexMinApi = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "yandexMinApi",
                        "yandex_min_api",
                        reader
                    )
                }

                3 -> {
                    interstitialData = interstitialDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "interstitial",
                        "interstitial",
                        reader
                    )
                }

                4 -> {
                    adsStartData = adsStartDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsStart",
                        "ads_start",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // The slots are checked in the order written here, so when several keys are absent the
        // error names preroll before the others.
        return AdsGlobalData(
            preroll = preroll ?: throw Util.missingProperty(
                "preroll",
                "preroll",
                reader
            ),
            preloadAds = preloadAds ?: throw Util.missingProperty(
                "preloadAds",
                "preload_ads",
                reader
            ),
            yandexMinApi = yandexMinApi ?: throw Util.missingProperty(
                "yandexMinApi",
                "yandex_min_api",
                reader
            ),
            interstitial = interstitialData ?: throw Util.missingProperty(
                "interstitial",
                "interstitial",
                reader
            ),
            adsStart = adsStartData ?: throw Util.missingProperty(
                "adsStart",
                "ads_start",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsGlobalData?) {
        // Null is rejected rather than written as JSON null, which matches fromJson, whose return
        // type never allows null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same snake_case spelling that options reads, so renaming a key
        // on only one side breaks the round trip.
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
