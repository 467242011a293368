/*
 * Converts between the top-level ads settings JSON object and AdsGlobalParser, handing each of the
 * seven keys to a Moshi adapter for that key's type. The constructor resolves every nested adapter
 * once from the given Moshi instance, so fromJson and toJson only delegate to them. fromJson reads
 * keys in any order into nullable locals and builds the object only after the closing brace. A key
 * that is absent or set to JSON null therefore fails with a Moshi exception instead of getting a
 * default. toJson writes all seven keys in one fixed order, using the same snake_case names as
 * options.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalParser>() {

    /**
     * Key names are matched by position: selectName returns the index of the matched string, so
     * "preroll" gives 0 and "ads_start" gives 6. Each index must stay in step with the when
     * branches in fromJson. Adding or reordering a name here without changing those branches would
     * send values to the wrong adapter.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "preroll", "preload_ads", "yandex_min_api",
            "interstitial", "pauseroll", "postroll", "ads_start"
        )

    private val adsGlobalPrerollParserAdapter = moshi.adapter<AdsGlobalPrerollParser>(
        AdsGlobalPrerollParser::class.java, setOf(), "preroll"
    )

    private val adsGlobalPreloadAdsParserAdapter = moshi.adapter<AdsGlobalPreloadAdsParser>(
        AdsGlobalPreloadAdsParser::class.java, setOf(), "preloadAds"
    )

    /**
     * Serves the only numeric key here, yandex_min_api; each of the other six keys has an adapter
     * for its own nested object type.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java, setOf(), "yandexMinApi"
    )

    private val adsGlobalInterstitialParserAdapter = moshi.adapter<AdsGlobalInterstitialParser>(
        AdsGlobalInterstitialParser::class.java, setOf(), "interstitial"
    )

    private val adsGlobalPauserollParserAdapter = moshi.adapter<AdsGlobalPauserollParser>(
        AdsGlobalPauserollParser::class.java, setOf(), "pauseroll"
    )

    private val adsGlobalPostrollParserAdapter = moshi.adapter<AdsGlobalPostrollParser>(
        AdsGlobalPostrollParser::class.java, setOf(), "postroll"
    )

    private val adsGlobalAdsStartParserAdapter = moshi.adapter<AdsGlobalAdsStartParser>(
        AdsGlobalAdsStartParser::class.java, setOf(), "adsStart"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdsGlobalParser)"
    }

    override fun fromJson(reader: JsonReader): AdsGlobalParser {
        reader.beginObject()
        var preroll: AdsGlobalPrerollParser? = null
        var preloadAds: AdsGlobalPreloadAdsParser? = null
        var yandexMinApi: Long? = null
        var interstitial: AdsGlobalInterstitialParser? = null
        var pauseroll: AdsGlobalPauserollParser? = null
        var postroll: AdsGlobalPostrollParser? = null
        var adsStart: AdsGlobalAdsStartParser? = null
        // For example, with {"preroll":{...},"extra":1,...}, preroll gives 0 and extra gives -1,
        // and the name and value of extra are skipped so unknown keys never fail parsing. A
        // repeated key is assigned again, so its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a present key throws at once through unexpectedNull,
                // naming both the Kotlin property and the JSON key; it is not treated like a
                // missing key.
                0 -> preroll = adsGlobalPrerollParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "preroll", "preroll", reader
                    )

                1 -> preloadAds = adsGlobalPreloadAdsParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "preloadAds", "preload_ads", reader
                    )

                2 -> yandexMinApi = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "yandexMinApi", "yandex_min_api", reader
                    )

                3 -> interstitial = adsGlobalInterstitialParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "interstitial", "interstitial", reader
                    )

                4 -> pauseroll = adsGlobalPauserollParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "pauseroll", "pauseroll", reader
                    )

                5 -> postroll = adsGlobalPostrollParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "postroll", "postroll", reader
                    )

                6 -> adsStart = adsGlobalAdsStartParserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "adsStart", "ads_start", reader
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before building the result, so the reader sits past this
        // object for the caller. Any property never seen is still null here and throws
        // missingProperty, so all seven keys are required.
        reader.endObject()
        return AdsGlobalParser(
            preroll = preroll
                ?: throw Util.missingProperty("preroll", "preroll", reader),
            preloadAds = preloadAds
                ?: throw Util.missingProperty(
                    "preloadAds", "preload_ads", reader
                ),
            yandexMinApi = yandexMinApi
                ?: throw Util.missingProperty(
                    "yandexMinApi", "yandex_min_api", reader
                ),
            interstitial = interstitial
                ?: throw Util.missingProperty(
                    "interstitial", "interstitial", reader
                ),
            pauseroll = pauseroll
                ?: throw Util.missingProperty("pauseroll", "pauseroll", reader),
            postroll = postroll
                ?: throw Util.missingProperty("postroll", "postroll", reader),
            adsStart = adsStart
                ?: throw Util.missingProperty("adsStart", "ads_start", reader)
        )
    }

    /**
     * A null argument is rejected rather than written as JSON null; callers that need null output
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AdsGlobalParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preroll")
        adsGlobalPrerollParserAdapter.toJson(writer, value_.preroll)
        writer.name("preload_ads")
        adsGlobalPreloadAdsParserAdapter.toJson(writer, value_.preloadAds)
        writer.name("yandex_min_api")
        longAdapter.toJson(writer, value_.yandexMinApi)
        writer.name("interstitial")
        adsGlobalInterstitialParserAdapter.toJson(writer, value_.interstitial)
        writer.name("pauseroll")
        adsGlobalPauserollParserAdapter.toJson(writer, value_.pauseroll)
        writer.name("postroll")
        adsGlobalPostrollParserAdapter.toJson(writer, value_.postroll)
        writer.name("ads_start")
        adsGlobalAdsStartParserAdapter.toJson(writer, value_.adsStart)
        writer.endObject()
    }
}
