/*
 * Converts between JSON objects and AdsResponseParser values, reading and writing eighteen
 * snake_case keys with one nested Moshi adapter per property type. fromJson collects each key's
 * value into a nullable local and rejects explicit nulls. It records in an integer bitmask which
 * of the six list-typed properties arrived, then checks that every other property is present. When
 * all six lists were read it calls the primary constructor directly; otherwise it calls, through a
 * cached reflective Constructor, the overload that takes the mask and fills in those lists'
 * defaults. toJson writes every property back in a fixed order using the same adapters.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("unused")
class AdsResponseParserJsonAdapter(moshi: Moshi) : JsonAdapter<AdsResponseParser>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson; moving a name changes which branch reads it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads", "ads_midroll", "ads_global", "ads_banners",
        "ads_beat", "ads_beat_global", "ads_teletarget", "midroll_channels", "vpaid", "ads_channels_defaults",
        "ads_midrolls_pattern", "ads_channels", "ads_replace_param", "fast_midroll_timeouts", "yandex_sdk_url",
        "interval_request_v", "cache_ttl_v", "sdk_key_applovin")

    /**
     * Shared by both "ads" and "ads_midroll", since both properties are lists of AdsParser.
     */
    private val listOfAdsParserAdapter: JsonAdapter<List<AdsParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdsParser::class.java), emptySet(), "ads")

    private val adsGlobalParserAdapter: JsonAdapter<AdsGlobalParser> =
        moshi.adapter(AdsGlobalParser::class.java, emptySet(), "adsGlobal")

    private val listOfAdsBannersParserAdapter: JsonAdapter<List<AdsBannersParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdsBannersParser::class.java), emptySet(),
            "adsBanners")

    private val listOfAdsBeatParserAdapter: JsonAdapter<List<AdsBeatParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdsBeatParser::class.java), emptySet(), "adsBeat")

    private val adsBeatGlobalParserAdapter: JsonAdapter<AdsBeatGlobalParser> =
        moshi.adapter(AdsBeatGlobalParser::class.java, emptySet(), "adsBeatGlobal")

    private val listOfAdsTeletargetParserAdapter: JsonAdapter<List<AdsTeletargetParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdsTeletargetParser::class.java), emptySet(),
            "adsTeletarget")

    /**
     * Uses the boxed Integer type as the element type, because a generic List cannot hold
     * primitive ints.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
            "midrollChannels")

    private val adsVpaidParsersAdapter: JsonAdapter<AdsVpaidParsers> =
        moshi.adapter(AdsVpaidParsers::class.java, emptySet(), "vpaid")

    private val adsChannelsDefaultsParserAdapter: JsonAdapter<AdsChannelsDefaultsParser> =
        moshi.adapter(AdsChannelsDefaultsParser::class.java, emptySet(), "adsChannelsDefaults")

    private val mapOfStringAdsMidrollsPatternParserAdapter: JsonAdapter<Map<String, AdsMidrollsPatternParser>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, AdsMidrollsPatternParser::class.java),
            emptySet(), "adsMidrollsPattern")

    private val mapOfStringAdsChannelsParserAdapter: JsonAdapter<Map<String, AdsChannelsParser>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, AdsChannelsParser::class.java),
            emptySet(), "adsChannels")

    private val mapOfStringAdsReplaceParamParserAdapter: JsonAdapter<Map<String, AdsReplaceParamParser>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            AdsReplaceParamParser::class.java), emptySet(), "adsReplaceParam")

    /**
     * Map values are boxed Integer for the same reason as the List<Int> adapter.
     */
    private val mapOfStringIntAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Int::class.javaObjectType), emptySet(), "fastMidrollTimeouts")

    /**
     * One instance serves both string properties, yandex_sdk_url and sdk_key_applovin.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "yandexSdkUrl")

    /**
     * Built for the primitive Int type and shared by interval_request_v and cache_ttl_v.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "intervalRequestV")

    @Volatile
    private var constructorRef: Constructor<AdsResponseParser>? = null

    @Suppress("SpellCheckingInspection")
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AdsResponseParser").append(')')
    }

    override fun fromJson(reader: JsonReader): AdsResponseParser {
        // Every property starts as null so that, after the loop, null means the key never
        // appeared; an explicit JSON null is rejected inside the loop instead. If a key repeats,
        // the later value overwrites the earlier one.
        var adsParsers: List<AdsParser>? = null
        var adsMidroll: List<AdsParser>? = null
        var adsGlobal: AdsGlobalParser? = null
        var adsBannersParsers: List<AdsBannersParser>? = null
        var adsBeatParsers: List<AdsBeatParser>? = null
        var adsBeatGlobal: AdsBeatGlobalParser? = null
        var adsTeletargetParsers: List<AdsTeletargetParser>? = null
        var midrollChannels: List<Int>? = null
        var vpaidParsers: AdsVpaidParsers? = null
        var adsChannelsDefaults: AdsChannelsDefaultsParser? = null
        var adsMidrollsPattern: Map<String, AdsMidrollsPatternParser>? = null
        var adsChannels: Map<String, AdsChannelsParser>? = null
        var adsReplaceParam: Map<String, AdsReplaceParamParser>? = null
        var fastMidrollTimeouts: Map<String, Int>? = null
        var yandexSdkUrl: String? = null
        var intervalRequestV: Int? = null
        var cacheTtlV: Int? = null
        var applovinSdkKey: String? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask: Int = -1
        // The object is read key by key in whatever order the JSON gives; all presence and
        // completeness checks are deferred until after endObject.
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch number is the key's index in options; -1 means the name matched none of
            // them.
            when (reader.selectName(options)) {
                0 -> {
                    adsParsers = listOfAdsParserAdapter.fromJson(reader)
                    if (adsParsers == null) {
                        // A key that is present but holds JSON null fails immediately with the
                        // exception built by unexpectedNull, naming both the Kotlin property and
                        // the JSON key.
                        throw unexpectedNull("ads", "ads", reader)
                    }
                    // Clears bit 0, which matches constructor parameter position 0 (ads); each
                    // mask constant below clears the bit for its own parameter position.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    adsMidroll = listOfAdsParserAdapter.fromJson(reader)
                    if (adsMidroll == null) {
                        throw unexpectedNull("adsMidroll", "ads_midroll", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // No mask bit is cleared for this key or for the other non-list keys, so their
                    // presence is checked explicitly after the loop rather than through the mask.
                    adsGlobal = adsGlobalParserAdapter.fromJson(reader)
                    if (adsGlobal == null) {
                        throw unexpectedNull("adsGlobal", "ads_global", reader)
                    }
                }
                3 -> {
                    adsBannersParsers = listOfAdsBannersParserAdapter.fromJson(reader)
                    if (adsBannersParsers == null) {
                        throw unexpectedNull("adsBanners", "ads_banners", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    adsBeatParsers = listOfAdsBeatParserAdapter.fromJson(reader)
                    if (adsBeatParsers == null) {
                        throw unexpectedNull("adsBeat", "ads_beat", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    adsBeatGlobal = adsBeatGlobalParserAdapter.fromJson(reader)
                    if (adsBeatGlobal == null) {
                        throw unexpectedNull("adsBeatGlobal", "ads_beat_global", reader)
                    }
                }
                6 -> {
                    adsTeletargetParsers = listOfAdsTeletargetParserAdapter.fromJson(reader)
                    if (adsTeletargetParsers == null) {
                        throw unexpectedNull("adsTeletarget", "ads_teletarget", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    midrollChannels = listOfIntAdapter.fromJson(reader)
                    if (midrollChannels == null) {
                        throw unexpectedNull("midrollChannels", "midroll_channels", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    vpaidParsers = adsVpaidParsersAdapter.fromJson(reader)
                    if (vpaidParsers == null) {
                        throw unexpectedNull("vpaid", "vpaid", reader)
                    }
                }
                9 -> {
                    adsChannelsDefaults = adsChannelsDefaultsParserAdapter.fromJson(reader)
                    if (adsChannelsDefaults == null) {
                        throw unexpectedNull("adsChannelsDefaults", "ads_channels_defaults", reader)
                    }
                }
                10 -> {
                    adsMidrollsPattern = mapOfStringAdsMidrollsPatternParserAdapter.fromJson(reader)
                    if (adsMidrollsPattern == null) {
                        throw unexpectedNull("adsMidrollsPattern", "ads_midrolls_pattern", reader)
                    }
                }
                11 -> {
                    adsChannels = mapOfStringAdsChannelsParserAdapter.fromJson(reader)
                    if (adsChannels == null) {
                        throw unexpectedNull("adsChannels", "ads_channels", reader)
                    }
                }
                12 -> {
                    adsReplaceParam = mapOfStringAdsReplaceParamParserAdapter.fromJson(reader)
                    if (adsReplaceParam == null) {
                        throw unexpectedNull("adsReplaceParam", "ads_replace_param", reader)
                    }
                }
                13 -> {
                    fastMidrollTimeouts = mapOfStringIntAdapter.fromJson(reader)
                    if (fastMidrollTimeouts == null) {
                        throw unexpectedNull("fastMidrollTimeouts", "fast_midroll_timeouts",
                            reader)
                    }
                }
                14 -> {
                    yandexSdkUrl = stringAdapter.fromJson(reader)
                    if (yandexSdkUrl == null) {
                        throw unexpectedNull("yandexSdkUrl", "yandex_sdk_url", reader)
                    }
                }
                15 -> {
                    intervalRequestV = intAdapter.fromJson(reader)
                    if (intervalRequestV == null) {
                        throw unexpectedNull("intervalRequestV", "interval_request_v", reader)
                    }
                }
                16 -> {
                    cacheTtlV = intAdapter.fromJson(reader)
                    if (cacheTtlV == null) {
                        throw unexpectedNull("cacheTtlV", "cache_ttl_v", reader)
                    }
                }
                17 -> {
                    applovinSdkKey = stringAdapter.fromJson(reader)
                    if (applovinSdkKey == null) {
                        throw unexpectedNull("applovinSdkKey", "sdk_key_applovin", reader)
                    }
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // whole value, nested objects included, must be skipped to keep the reader
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the object has not been fully consumed, so it must come after the loop and
        // before any construction.
        reader.endObject()
        // Every defaulted parameter was present, so the primary constructor can be used directly
        if (mask == 0xffffff24.toInt()) {
            // The mask says nothing about the non-list properties, so each one must still be
            // checked here; the first missing one throws the exception built by missingProperty.
            if (adsGlobal == null) {
                throw missingProperty("adsGlobal", "ads_global", reader)
            }
            if (adsBeatGlobal == null) {
                throw missingProperty("adsBeatGlobal", "ads_beat_global", reader)
            }
            if (vpaidParsers == null) {
                throw missingProperty("vpaid", "vpaid", reader)
            }
            if (adsChannelsDefaults == null) {
                throw missingProperty("adsChannelsDefaults", "ads_channels_defaults", reader)
            }
            if (adsMidrollsPattern == null) {
                throw missingProperty("adsMidrollsPattern", "ads_midrolls_pattern", reader)
            }
            if (adsChannels == null) {
                throw missingProperty("adsChannels", "ads_channels", reader)
            }
            if (adsReplaceParam == null) {
                throw missingProperty("adsReplaceParam", "ads_replace_param", reader)
            }
            if (fastMidrollTimeouts == null) {
                throw missingProperty("fastMidrollTimeouts", "fast_midroll_timeouts",
                    reader)
            }
            if (yandexSdkUrl == null) {
                throw missingProperty("yandexSdkUrl", "yandex_sdk_url", reader)
            }
            if (intervalRequestV == null) {
                throw missingProperty("intervalRequestV", "interval_request_v", reader)
            }
            // Copied to a non-null Int so it can be passed to the primitive int constructor
            // parameter.
            val intervalRequestV_: Int = intervalRequestV
            if (cacheTtlV == null) {
                throw missingProperty("cacheTtlV", "cache_ttl_v", reader)
            }
            val cacheTtlV_: Int = cacheTtlV
            if (applovinSdkKey == null) {
                throw missingProperty("applovinSdkKey", "sdk_key_applovin",
                    reader)
            }
            // These casts cannot fail: the mask match proves all six lists were read, and each was
            // already rejected if null.
            return AdsResponseParser(adsParsers as List<AdsParser>, adsMidroll as List<AdsParser>, adsGlobal,
                adsBannersParsers as List<AdsBannersParser>, adsBeatParsers as List<AdsBeatParser>, adsBeatGlobal,
                adsTeletargetParsers as List<AdsTeletargetParser>, midrollChannels as List<Int>, vpaidParsers,
                adsChannelsDefaults, adsMidrollsPattern, adsChannels, adsReplaceParam,
                fastMidrollTimeouts, yandexSdkUrl, intervalRequestV_, cacheTtlV_, applovinSdkKey)
        } else {
            // Read into a local once so the null check and the later newInstance call both see the
            // same reference, even if another thread writes the field meanwhile.
            var localConstructorRef: Constructor<AdsResponseParser>? = this.constructorRef
            if (localConstructorRef == null) {
                // The parameter list mirrors the primary constructor's eighteen types, plus a
                // trailing int for the mask and the marker type; the int properties use the
                // primitive type to match their declarations.
                val constructor = AdsResponseParser::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    AdsGlobalParser::class.java,
                    List::class.java,
                    List::class.java,
                    AdsBeatGlobalParser::class.java,
                    List::class.java,
                    List::class.java,
                    AdsVpaidParsers::class.java,
                    AdsChannelsDefaultsParser::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                // If two threads reach this point together, both perform the lookup and the last
                // write wins; the parse result does not depend on which constructor object ends up
                // cached.
                this.constructorRef = constructor
                localConstructorRef = constructor
            }
            // These checks repeat the fast path's checks because the properties without defaults
            // must be present whichever constructor is used.
            if (adsGlobal == null) {
                throw missingProperty("adsGlobal", "ads_global", reader)
            }
            if (adsBeatGlobal == null) {
                throw missingProperty("adsBeatGlobal", "ads_beat_global", reader)
            }
            if (vpaidParsers == null) {
                throw missingProperty("vpaid", "vpaid", reader)
            }
            if (adsChannelsDefaults == null) {
                throw missingProperty("adsChannelsDefaults", "ads_channels_defaults", reader)
            }
            if (adsMidrollsPattern == null) {
                throw missingProperty("adsMidrollsPattern", "ads_midrolls_pattern", reader)
            }
            if (adsChannels == null) {
                throw missingProperty("adsChannels", "ads_channels", reader)
            }
            if (adsReplaceParam == null) {
                throw missingProperty("adsReplaceParam", "ads_replace_param", reader)
            }
            if (fastMidrollTimeouts == null) {
                throw missingProperty("fastMidrollTimeouts", "fast_midroll_timeouts",
                    reader)
            }
            if (yandexSdkUrl == null) {
                throw missingProperty("yandexSdkUrl", "yandex_sdk_url", reader)
            }
            if (intervalRequestV == null) {
                throw missingProperty("intervalRequestV", "interval_request_v", reader)
            }
            if (cacheTtlV == null) {
                throw missingProperty("cacheTtlV", "cache_ttl_v", reader)
            }
            if (applovinSdkKey == null) {
                throw missingProperty("applovinSdkKey", "sdk_key_applovin",
                    reader)
            }
            // Absent lists are passed as null; their bits are still set in mask, so this
            // constructor overload substitutes those parameters' default values. The final null
            // fills the marker parameter, and the boxed Ints are unboxed by reflection.
            return localConstructorRef.newInstance(adsParsers, adsMidroll, adsGlobal,
                adsBannersParsers, adsBeatParsers, adsBeatGlobal, adsTeletargetParsers,
                midrollChannels, vpaidParsers, adsChannelsDefaults, adsMidrollsPattern,
                adsChannels, adsReplaceParam, fastMidrollTimeouts, yandexSdkUrl, intervalRequestV,
                cacheTtlV, applovinSdkKey, mask, null)
        }
    }

    /**
     * Serializes every property, including defaulted lists, so output always contains all eighteen
     * keys even if the input omitted some.
     */
    override fun toJson(writer: JsonWriter, value_: AdsResponseParser?) {
        if (value_ == null) {
            // A null value is rejected here rather than written as JSON null; the message points
            // to nullSafe() for callers that need null output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list; the nested adapters receive the
        // property values as they are, so any null or formatting handling belongs to them.
        writer.name("ads")
        listOfAdsParserAdapter.toJson(writer, value_.ads)
        writer.name("ads_midroll")
        listOfAdsParserAdapter.toJson(writer, value_.adsMidroll)
        writer.name("ads_global")
        adsGlobalParserAdapter.toJson(writer, value_.adsGlobal)
        writer.name("ads_banners")
        listOfAdsBannersParserAdapter.toJson(writer, value_.adsBanners)
        writer.name("ads_beat")
        listOfAdsBeatParserAdapter.toJson(writer, value_.adsBeat)
        writer.name("ads_beat_global")
        adsBeatGlobalParserAdapter.toJson(writer, value_.adsBeatGlobal)
        writer.name("ads_teletarget")
        listOfAdsTeletargetParserAdapter.toJson(writer, value_.adsTeletarget)
        writer.name("midroll_channels")
        listOfIntAdapter.toJson(writer, value_.midrollChannels)
        writer.name("vpaid")
        adsVpaidParsersAdapter.toJson(writer, value_.vpaid)
        writer.name("ads_channels_defaults")
        adsChannelsDefaultsParserAdapter.toJson(writer, value_.adsChannelsDefaults)
        writer.name("ads_midrolls_pattern")
        mapOfStringAdsMidrollsPatternParserAdapter.toJson(writer, value_.adsMidrollsPattern)
        writer.name("ads_channels")
        mapOfStringAdsChannelsParserAdapter.toJson(writer, value_.adsChannels)
        writer.name("ads_replace_param")
        mapOfStringAdsReplaceParamParserAdapter.toJson(writer, value_.adsReplaceParam)
        writer.name("fast_midroll_timeouts")
        mapOfStringIntAdapter.toJson(writer, value_.fastMidrollTimeouts)
        writer.name("yandex_sdk_url")
        stringAdapter.toJson(writer, value_.yandexSdkUrl)
        writer.name("interval_request_v")
        // The single int adapter writes both interval_request_v and cache_ttl_v, mirroring how
        // fromJson reads them.
        intAdapter.toJson(writer, value_.intervalRequestV)
        writer.name("cache_ttl_v")
        intAdapter.toJson(writer, value_.cacheTtlV)
        writer.name("sdk_key_applovin")
        // The applovinSdkKey property is written under sdk_key_applovin, the key fromJson reads it
        // from, so a written object can be read back.
        stringAdapter.toJson(writer, value_.applovinSdkKey)
        // Closes the object opened above; every name written in between must be followed by
        // exactly one value for the writer to accept this call.
        writer.endObject()
    }
}
