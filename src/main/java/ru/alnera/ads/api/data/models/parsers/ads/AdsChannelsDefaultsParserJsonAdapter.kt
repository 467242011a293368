/*
 * Reads and writes AdsChannelsDefaultsParser as a JSON object with snake_case keys, using Moshi's
 * shared Boolean, Int, Long, boxed-Long and List<Int> adapters for the values. fromJson walks the
 * object once and matches each key by index against the options table. It stores each value in a
 * local nullable variable and clears a bit in mask0 for each of the six properties that have
 * constructor defaults. After the object ends, a mask with all six bits cleared calls the primary
 * constructor directly; any other mask uses the reflective synthetic defaults constructor, cached
 * in constructorRef, which fills in defaults for the bits still set. toJson writes all thirty keys
 * back in the same order as the options table.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the lazily resolved constructor, the adapter keeps no state between calls, and the
 * Moshi instance is used only in the field initializers to fetch the delegate adapters. Each
 * property's options index, its bit in mask0 and its constructor parameter position must stay
 * aligned. Adding or reordering a property therefore means changing, together, the options list,
 * the when branches, the mask constants, the getDeclaredConstructor type list and both
 * construction calls.
 */
@Suppress("MagicNumber")
internal class AdsChannelsDefaultsParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsChannelsDefaultsParser>() {

    // Cached synthetic constructor used when some properties fall back to their defaults
    @Volatile
    private var constructorRef: Constructor<AdsChannelsDefaultsParser>? = null

    /**
     * selectName returns the index of a key in this list, or -1; indexes 0 to 29 match the when
     * branches and the constructor parameter order. Several keys differ from the property names:
     * preroll_counter_timer fills videoAdTimeoutSec, and count_switch_interstitial fills
     * slotNumberToStartInterstitialAd. The strings here, in the error calls and in toJson must
     * therefore be renamed together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allow_first_start",
        "ads_count",
        "allow_not_target_ads",
        "type_finish",
        "type_start",
        "beat_before_start",
        "confirm_go_to_site",
        "return_to_channel_if_noads",
        "show_button_and_text",
        "show_interstitial_target",
        "ads_lg_type",
        "ads_amount_pre",
        "ads_sequence_pre",
        "request_valvoro_pre",
        "request_valvoro_mid",
        "ads_wait_type",
        "exit_fs_enabled",
        "pause_roll_enabled",
        "post_roll_enabled",
        "mid_to_end_scte",
        "ads_sdk_list",
        "is_send_to_monitoring",
        "preroll_counter_timer",
        "count_switch_interstitial",
        "count_switch_instream",
        "max_preroll_length_sec",
        "preroll_implementation",
        "show_before_stream",
        "slot_length_pre_sec",
        "internal_video_timer_sec",
    )

    /**
     * One adapter serves all the Boolean properties, and the name passed is only the first
     * property that uses it; the branches below treat a null result as an error through
     * unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")

    /**
     * Shared by every Int property, including those whose JSON keys differ from the property name,
     * such as preroll_counter_timer and internal_video_timer_sec.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "adsCount")

    /**
     * Used only for typeFinish and typeStart, which are non-null Long properties; the two nullable
     * Long properties go through nullableLongAdapter instead.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "typeFinish")

    /**
     * The element type is the boxed Integer because a Java parameterized type cannot hold a
     * primitive. The same adapter reads and writes all four List<Int> properties: adsSequencePre,
     * requestValvoroPre, requestValvoroMid and adsSdkList.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "adsSequencePre"
    )

    /**
     * Asking for the boxed Long type gives Moshi's null-accepting Long adapter. A JSON null for
     * max_preroll_length_sec or slot_length_pre_sec is therefore read as Kotlin null and written
     * back as JSON null, without raising an error.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "maxPrerollLengthSec")

    /**
     * The capacity 47 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
     * 25 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("AdsChannelsDefaultsParser").append(')')
        }

    /**
     * Errors are raised in two places. A key present with a null value fails inside the loop
     * through unexpectedNull. A required key that never appeared fails only after endObject
     * through missingProperty, checked in constructor argument order, so the first absent property
     * in that order is the one reported. Keys may arrive in any order, and a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): AdsChannelsDefaultsParser? {
        // Each local starts as null, meaning the key has not been seen yet; the two nullable Long
        // properties cannot use null that way, so their presence is tracked only through mask0.
        var allowFirstStart: Boolean? = null
        var adsCount: Int? = null
        var allowNotTargetAds: Boolean? = null
        var typeFinish: Long? = null
        var typeStart: Long? = null
        var beatBeforeStart: Boolean? = null
        var confirmGoToSite: Boolean? = null
        var returnToChannelIfNoAds: Boolean? = null
        var showButtonAndText: Boolean? = null
        var showInterstitialTarget: Boolean? = null
        var adsLgType: Int? = null
        var adsAmountPre: Int? = null
        var adsSequencePre: List<Int>? = null
        var requestValvoroPre: List<Int>? = null
        var requestValvoroMid: List<Int>? = null
        var adsWaitType: Int? = null
        var exitFsEnabled: Boolean? = null
        var pauseRollEnabled: Boolean? = null
        var postRollEnabled: Boolean? = null
        var midToEndScte: Boolean? = null
        var adsSdkList: List<Int>? = null
        var isSendToMonitoring: Boolean? = null
        var videoAdTimeoutSec: Int? = null
        var slotNumberToStartInterstitialAd: Int? = null
        var slotNumberToStartInstreamAd: Int? = null
        var maxPrerollLengthSec: Long? = null
        var prerollImplementation: Boolean? = null
        var showBeforeStream: Boolean? = null
        var slotLengthPreSec: Long? = null
        var internalVideoTimeoutSec: Int? = null
        // mask0 starts with all 32 bits set, and a bit is cleared only when its defaulted property
        // is read; a set bit tells the synthetic constructor to use the declared default for that
        // parameter. Only bits 12, 13, 14, 20, 25 and 28 are ever cleared, matching the option
        // indexes of the six defaulted properties.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Bit n of mask0 belongs to branch n, so ads_sequence_pre at index 12 clears 0x1000,
            // which is 1 shl 12.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its value so the reader stays on
                    // the next key; it leaves every local and mask0 unchanged.
                    reader.skipName()
                    reader.skipValue()
                }

                // Required properties leave mask0 untouched; whether they were present is decided
                // later by the null test on their local variable.
                0 -> {
                    allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowFirstStart", "allow_first_start", reader
                    )
                }

                1 -> adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adsCount", "ads_count", reader
                )

                2 -> {
                    allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowNotTargetAds", "allow_not_target_ads", reader
                    )
                }

                3 -> typeFinish = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "typeFinish", "type_finish", reader
                )

                4 -> typeStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "typeStart",
                    "type_start",
                    reader
                )

                5 -> {
                    beatBeforeStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "beatBeforeStart", "beat_before_start", reader
                    )
                }

                6 -> {
                    confirmGoToSite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "confirmGoToSite", "confirm_go_to_site", reader
                    )
                }

                7 -> {
                    returnToChannelIfNoAds =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "returnToChannelIfNoads", "return_to_channel_if_noads", reader
                        )
                }

                8 -> {
                    showButtonAndText = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showButtonAndText", "show_button_and_text", reader
                    )
                }

                9 -> {
                    showInterstitialTarget =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showInterstitialTarget", "show_interstitial_target", reader
                        )
                }

                10 -> adsLgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adsLgType", "ads_lg_type", reader
                )

                11 -> adsAmountPre = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adsAmountPre", "ads_amount_pre", reader
                )

                // Once this branch completes, the list is non-null, because unexpectedNull throws
                // before the bit can be cleared. The direct constructor path relies on this when
                // it casts adsSequencePre to List<Int>.
                12 -> {
                    adsSequencePre = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsSequencePre", "ads_sequence_pre", reader
                    )
                    // A duplicate ads_sequence_pre key clears the same bit again, which has no
                    // further effect.
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    requestValvoroPre =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "requestValvoroPre", "request_valvoro_pre", reader
                        )
                    // 0x2000 is bit 13, the index of request_valvoro_pre.
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    requestValvoroMid =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "requestValvoroMid", "request_valvoro_mid", reader
                        )
                    // 0x4000 is bit 14, the index of request_valvoro_mid.
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> adsWaitType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adsWaitType", "ads_wait_type", reader
                )

                16 -> {
                    exitFsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "exitFsEnabled", "exit_fs_enabled", reader
                    )
                }

                17 -> {
                    pauseRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pauseRollEnabled", "pause_roll_enabled", reader
                    )
                }

                18 -> {
                    postRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "postRollEnabled", "post_roll_enabled", reader
                    )
                }

                19 -> {
                    midToEndScte = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "midToEndScte", "mid_to_end_scte", reader
                    )
                }

                20 -> {
                    adsSdkList =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "adsSdkList", "ads_sdk_list", reader
                        )
                    // 0x100000 is 1 shl 20, the index of ads_sdk_list.
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    isSendToMonitoring = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSendToMonitoring", "is_send_to_monitoring", reader
                    )
                }

                // The key preroll_counter_timer is read into videoAdTimeoutSec, and both names
                // appear in the error message.
                22 -> videoAdTimeoutSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videoAdTimeoutSec", "preroll_counter_timer", reader
                )

                // count_switch_interstitial and count_switch_instream fill the two
                // slotNumberToStart properties; the JSON names do not follow the property names.
                23 -> {
                    slotNumberToStartInterstitialAd =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "slotNumberToStartInterstitialAd", "count_switch_interstitial", reader
                        )
                }

                24 -> {
                    slotNumberToStartInstreamAd =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "slotNumberToStartInstreamAd", "count_switch_instream", reader
                        )
                }

                25 -> {
                    // There is no null check here. A JSON null is kept as null and still clears
                    // bit 25, so an explicit null overrides the constructor default, while an
                    // absent key leaves the default in place.
                    maxPrerollLengthSec = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }

                26 -> {
                    prerollImplementation =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "prerollImplementation", "preroll_implementation", reader
                        )
                }

                27 -> {
                    showBeforeStream = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showBeforeStream", "show_before_stream", reader
                    )
                }

                28 -> {
                    slotLengthPreSec = nullableLongAdapter.fromJson(reader)
                    // 0xefffffff is -1 with only bit 28 cleared; it is a Long literal because it
                    // exceeds Int.MAX_VALUE, so toInt narrows it. As with max_preroll_length_sec,
                    // an explicit null still clears the bit.
                    mask0 = mask0 and 0xefffffff.toInt()
                }

                29 -> {
                    internalVideoTimeoutSec =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "internalVideoTimeoutSec", "internal_video_timer_sec", reader
                        )
                }
            }
        }
        // endObject runs before any property check, so a malformed object fails here before any
        // missing-property error can be reported.
        reader.endObject()
        // All properties with defaults were present: call the primary constructor directly
        if (mask0 == 0xedef8fff.toInt()) {
            // Reached only when mask0 equals 0xedef8fff, which is -1 with bits 12, 13, 14, 20, 25
            // and 28 cleared: 0xFFFFFFFF becomes 0xFFFF8FFF, then 0xFFEF8FFF, 0xFDEF8FFF and
            // 0xEDEF8FFF. Each defaulted list is then known to be non-null, so the casts cannot
            // fail. The two nullable Longs are passed as read, possibly null.
            return AdsChannelsDefaultsParser(
                allowFirstStart = allowFirstStart ?: throw Util.missingProperty(
                    "allowFirstStart",
                    "allow_first_start",
                    reader
                ),
                adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
                allowNotTargetAds = allowNotTargetAds ?: throw Util.missingProperty(
                    "allowNotTargetAds",
                    "allow_not_target_ads",
                    reader
                ),
                typeFinish = typeFinish ?: throw Util.missingProperty(
                    "typeFinish",
                    "type_finish",
                    reader
                ),
                typeStart = typeStart ?: throw Util.missingProperty("typeStart", "type_start", reader),
                beatBeforeStart = beatBeforeStart ?: throw Util.missingProperty(
                    "beatBeforeStart",
                    "beat_before_start",
                    reader
                ),
                confirmGoToSite = confirmGoToSite ?: throw Util.missingProperty(
                    "confirmGoToSite",
                    "confirm_go_to_site",
                    reader
                ),
                returnToChannelIfNoads = returnToChannelIfNoAds ?: throw Util.missingProperty(
                    "returnToChannelIfNoads",
                    "return_to_channel_if_noads",
                    reader
                ),
                showButtonAndText = showButtonAndText ?: throw Util.missingProperty(
                    "showButtonAndText",
                    "show_button_and_text",
                    reader
                ),
                showInterstitialTarget = showInterstitialTarget ?: throw Util.missingProperty(
                    "showInterstitialTarget",
                    "show_interstitial_target",
                    reader
                ),
                adsLgType = adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
                adsAmountPre = adsAmountPre ?: throw Util.missingProperty(
                    "adsAmountPre", "ads_amount_pre", reader
                ),
                adsSequencePre = adsSequencePre as List<Int>,
                requestValvoroPre = requestValvoroPre as List<Int>,
                requestValvoroMid = requestValvoroMid as List<Int>,
                adsWaitType = adsWaitType ?: throw Util.missingProperty(
                    "adsWaitType", "ads_wait_type", reader
                ),
                exitFsEnabled = exitFsEnabled ?: throw Util.missingProperty(
                    "exitFsEnabled", "exit_fs_enabled", reader
                ),
                pauseRollEnabled = pauseRollEnabled ?: throw Util.missingProperty(
                    "pauseRollEnabled", "pause_roll_enabled", reader
                ),
                postRollEnabled = postRollEnabled ?: throw Util.missingProperty(
                    "postRollEnabled", "post_roll_enabled", reader
                ),
                midToEndScte = midToEndScte ?: throw Util.missingProperty(
                    "midToEndScte", "mid_to_end_scte", reader
                ),
                adsSdkList = adsSdkList as List<Int>,
                isSendToMonitoring = isSendToMonitoring ?: throw Util.missingProperty(
                    "isSendToMonitoring",
                    "is_send_to_monitoring",
                    reader
                ),
                videoAdTimeoutSec = videoAdTimeoutSec ?: throw Util.missingProperty(
                    "videoAdTimeoutSec",
                    "preroll_counter_timer",
                    reader
                ),
                slotNumberToStartInterstitialAd = slotNumberToStartInterstitialAd
                    ?: throw Util.missingProperty(
                        "slotNumberToStartInterstitialAd", "count_switch_interstitial", reader
                    ),
                slotNumberToStartInstreamAd = slotNumberToStartInstreamAd ?: throw Util.missingProperty(
                    "slotNumberToStartInstreamAd", "count_switch_instream", reader
                ),
                maxPrerollLengthSec = maxPrerollLengthSec,
                prerollImplementation = prerollImplementation ?: throw Util.missingProperty(
                    "prerollImplementation",
                    "preroll_implementation",
                    reader
                ),
                showBeforeStream = showBeforeStream ?: throw Util.missingProperty(
                    "showBeforeStream", "show_before_stream", reader
                ),
                slotLengthPreSec = slotLengthPreSec,
                internalVideoTimeoutSec = internalVideoTimeoutSec ?: throw Util.missingProperty(
                    "internalVideoTimeoutSec", "internal_video_timer_sec", reader
                )
            )
        } else {
            // Some defaulted properties were absent: go through the synthetic defaults constructor
            val localConstructor: Constructor<AdsChannelsDefaultsParser> =
                this.constructorRef ?: AdsChannelsDefaultsParser::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Long::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then mask0 and a null marker; for
            // each set bit the constructor ignores the passed value, so a null list or Long there
            // is replaced by the property's default. Concurrent first calls may each look the
            // constructor up, and the later write replaces the earlier one. Example: JSON lacking
            // only ads_sdk_list leaves bit 20 set, so mask0 is 0xedff8fff and adsSdkList gets its
            // default.
            return localConstructor.newInstance(
                allowFirstStart ?: throw Util.missingProperty(
                    "allowFirstStart", "allow_first_start", reader
                ), adsCount ?: throw Util.missingProperty(
                "adsCount", "ads_count", reader
            ), allowNotTargetAds ?: throw Util.missingProperty(
                "allowNotTargetAds", "allow_not_target_ads", reader
            ), typeFinish ?: throw Util.missingProperty(
                "typeFinish", "type_finish", reader
            ), typeStart ?: throw Util.missingProperty(
                "typeStart", "type_start", reader
            ), beatBeforeStart ?: throw Util.missingProperty(
                "beatBeforeStart", "beat_before_start", reader
            ), confirmGoToSite ?: throw Util.missingProperty(
                "confirmGoToSite", "confirm_go_to_site", reader
            ), returnToChannelIfNoAds ?: throw Util.missingProperty(
                "returnToChannelIfNoads", "return_to_channel_if_noads", reader
            ), showButtonAndText ?: throw Util.missingProperty(
                "showButtonAndText", "show_button_and_text", reader
            ), showInterstitialTarget ?: throw Util.missingProperty(
                "showInterstitialTarget", "show_interstitial_target", reader
            ), adsLgType ?: throw Util.missingProperty(
                "adsLgType", "ads_lg_type", reader
            ), adsAmountPre ?: throw Util.missingProperty(
                "adsAmountPre", "ads_amount_pre", reader
            ), adsSequencePre, requestValvoroPre, requestValvoroMid, adsWaitType
                ?: throw Util.missingProperty("adsWaitType", "ads_wait_type", reader), exitFsEnabled
                ?: throw Util.missingProperty(
                    "exitFsEnabled", "exit_fs_enabled", reader
                ), pauseRollEnabled ?: throw Util.missingProperty(
                "pauseRollEnabled", "pause_roll_enabled", reader
            ), postRollEnabled ?: throw Util.missingProperty(
                "postRollEnabled", "post_roll_enabled", reader
            ), midToEndScte ?: throw Util.missingProperty(
                "midToEndScte", "mid_to_end_scte", reader
            ), adsSdkList, isSendToMonitoring ?: throw Util.missingProperty(
                "isSendToMonitoring", "is_send_to_monitoring", reader
            ), videoAdTimeoutSec ?: throw Util.missingProperty(
                "videoAdTimeoutSec", "preroll_counter_timer", reader
            ), slotNumberToStartInterstitialAd ?: throw Util.missingProperty(
                "slotNumberToStartInterstitialAd", "count_switch_interstitial", reader
            ), slotNumberToStartInstreamAd ?: throw Util.missingProperty(
                "slotNumberToStartInstreamAd", "count_switch_instream", reader
            ), maxPrerollLengthSec, prerollImplementation ?: throw Util.missingProperty(
                "prerollImplementation", "preroll_implementation", reader
            ), showBeforeStream ?: throw Util.missingProperty(
                "showBeforeStream", "show_before_stream", reader
            ), slotLengthPreSec, internalVideoTimeoutSec ?: throw Util.missingProperty(
                "internalVideoTimeoutSec", "internal_video_timer_sec", reader
            ),
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every key is written in options order, so output read back by fromJson always clears all six
     * mask bits and takes the direct constructor path. Explicit nulls for the two nullable Longs
     * are read back as null rather than as defaults.
     */
    override fun toJson(writer: JsonWriter, value_: AdsChannelsDefaultsParser?) {
        // The exception is thrown before beginObject, so a null value leaves the writer untouched.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call is followed by exactly one value write, which keeps the writer's name and
        // value pairs balanced.
        writer.beginObject()
        writer.name("allow_first_start")
        booleanAdapter.toJson(writer, value_.allowFirstStart)
        writer.name("ads_count")
        intAdapter.toJson(writer, value_.adsCount)
        writer.name("allow_not_target_ads")
        booleanAdapter.toJson(writer, value_.allowNotTargetAds)
        writer.name("type_finish")
        longAdapter.toJson(writer, value_.typeFinish)
        writer.name("type_start")
        longAdapter.toJson(writer, value_.typeStart)
        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value_.beatBeforeStart)
        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value_.confirmGoToSite)
        writer.name("return_to_channel_if_noads")
        // The property returnToChannelIfNoads is written under return_to_channel_if_noads, the
        // same key that option index 7 reads.
        booleanAdapter.toJson(writer, value_.returnToChannelIfNoads)
        writer.name("show_button_and_text")
        booleanAdapter.toJson(writer, value_.showButtonAndText)
        writer.name("show_interstitial_target")
        booleanAdapter.toJson(writer, value_.showInterstitialTarget)
        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value_.adsLgType)
        writer.name("ads_amount_pre")
        intAdapter.toJson(writer, value_.adsAmountPre)
        writer.name("ads_sequence_pre")
        listOfIntAdapter.toJson(writer, value_.adsSequencePre)
        writer.name("request_valvoro_pre")
        listOfIntAdapter.toJson(writer, value_.requestValvoroPre)
        writer.name("request_valvoro_mid")
        listOfIntAdapter.toJson(writer, value_.requestValvoroMid)
        writer.name("ads_wait_type")
        intAdapter.toJson(writer, value_.adsWaitType)
        writer.name("exit_fs_enabled")
        booleanAdapter.toJson(writer, value_.exitFsEnabled)
        writer.name("pause_roll_enabled")
        booleanAdapter.toJson(writer, value_.pauseRollEnabled)
        writer.name("post_roll_enabled")
        booleanAdapter.toJson(writer, value_.postRollEnabled)
        writer.name("mid_to_end_scte")
        booleanAdapter.toJson(writer, value_.midToEndScte)
        writer.name("ads_sdk_list")
        listOfIntAdapter.toJson(writer, value_.adsSdkList)
        writer.name("is_send_to_monitoring")
        booleanAdapter.toJson(writer, value_.isSendToMonitoring)
        writer.name("preroll_counter_timer")
        // videoAdTimeoutSec goes out under preroll_counter_timer, the key fromJson maps back to it
        // at index 22.
        intAdapter.toJson(writer, value_.videoAdTimeoutSec)
        writer.name("count_switch_interstitial")
        intAdapter.toJson(writer, value_.slotNumberToStartInterstitialAd)
        writer.name("count_switch_instream")
        intAdapter.toJson(writer, value_.slotNumberToStartInstreamAd)
        writer.name("max_preroll_length_sec")
        // max_preroll_length_sec is written even when the property is null, producing a JSON null;
        // fromJson then clears bit 25 and keeps the null.
        nullableLongAdapter.toJson(writer, value_.maxPrerollLengthSec)
        writer.name("preroll_implementation")
        booleanAdapter.toJson(writer, value_.prerollImplementation)
        writer.name("show_before_stream")
        booleanAdapter.toJson(writer, value_.showBeforeStream)
        writer.name("slot_length_pre_sec")
        // slot_length_pre_sec is likewise always written, so a round trip clears bit 28 and keeps
        // a null value instead of restoring the default.
        nullableLongAdapter.toJson(writer, value_.slotLengthPreSec)
        writer.name("internal_video_timer_sec")
        // internal_video_timer_sec is written last, matching option index 29.
        intAdapter.toJson(writer, value_.internalVideoTimeoutSec)
        // Closes the object opened before the first name; no keys other than the thirty in the
        // options table are ever written.
        writer.endObject()
    }
}
