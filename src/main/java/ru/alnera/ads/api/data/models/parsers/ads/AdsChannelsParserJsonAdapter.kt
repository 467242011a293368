/*
 * Converts between JSON objects and AdsChannelsParser instances for Moshi, reading and writing 22
 * properties under their snake_case JSON names. fromJson matches each incoming name against one
 * shared options table, keeps every value in a nullable local, and skips keys it does not know.
 * When all four properties that carry defaults were present, it calls the primary constructor.
 * Otherwise it builds the object through the Kotlin default-argument constructor, passing a bit
 * mask that marks which of those four were absent, and it caches the reflective lookup of that
 * constructor in a field. toJson writes all 22 names back in the order of the options table.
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
 * Gets its delegate adapters from the supplied Moshi once, at construction; one delegate serves
 * every property of the same type, so four delegates cover all 22 properties.
 */
class AdsChannelsParserJsonAdapter(moshi: Moshi) : JsonAdapter<AdsChannelsParser>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay in step with
     * the branches of fromJson and with the mask bits: entries 7, 12, 17 and 20 are the four
     * properties whose presence is tracked in mask0. Four JSON names differ from their property
     * names; for example, preroll_counter_timer feeds videoAdTimeoutSec.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allow_first_start",
        "ads_count", "allow_not_target_ads", "show_button_and_text",
        "show_interstitial_target", "ads_lg_type", "ads_amount_pre",
        "ads_sequence_pre", "ads_wait_type", "exit_fs_enabled",
        "pause_roll_enabled",
        "post_roll_enabled", "ads_sdk_list", "is_send_to_monitoring",
        "preroll_counter_timer",
        "count_switch_interstitial", "count_switch_instream",
        "max_preroll_length_sec",
        "preroll_implementation",
        "show_before_stream", "slot_length_pre_sec",
        "internal_video_timer_sec"
    )
    /**
     * Shared by all ten Boolean properties, even though the name argument mentions only the first
     * of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")
    /**
     * Serves all eight Int properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "adsCount")
    /**
     * Reads both integer lists, adsSequencePre and adsSdkList; the element type is the boxed
     * Integer because a Java generic type cannot hold a primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "adsSequencePre"
    )

    /**
     * Boxed Long type, used for the two properties that may hold null, maxPrerollLengthSec and
     * slotLengthPreSec; fromJson passes their values on without a null check.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "maxPrerollLengthSec"
    )

    @Volatile
    private var constructorRef: Constructor<AdsChannelsParser>? = null

    /**
     * Capacity 39 is exactly the length of GeneratedJsonAdapter(AdsChannelsParser): 21 + 17 + 1
     * characters.
     */
    override fun toString(): String =
        StringBuilder(39).append("GeneratedJsonAdapter(").append("AdsChannelsParser").append(')')
            .toString()

    /**
     * Consumes one JSON object. An explicit null for a non-nullable property throws at once via
     * unexpectedNull, while a required property that never appears throws missingProperty only
     * after the whole object has been read. If a key repeats, the later value wins, because each
     * branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): AdsChannelsParser {
        // Every local starts as null, so after the loop null means the key never appeared, or, for
        // the two Long properties, that it may have held JSON null.
        var allowFirstStart: Boolean? = null
        var adsCount: Int? = null
        var allowNotTargetAds: Boolean? = null
        var showButtonAndText: Boolean? = null
        var showInterstitialTarget: Boolean? = null
        var adsLgType: Int? = null
        var adsAmountPre: Int? = null
        var adsSequencePre: List<Int>? = null
        var adsWaitType: Int? = null
        var exitFsEnabled: Boolean? = null
        var pauseRollEnabled: Boolean? = null
        var postRollEnabled: Boolean? = null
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
        // Bits are cleared for properties that have defaults and were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any name not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, including any
                    // nested object or array, so extra keys in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    allowFirstStart = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allowFirstStart", "allow_first_start", reader)
                }

                1 -> {
                    adsCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsCount", "ads_count", reader)
                }

                2 -> {
                    allowNotTargetAds = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allowNotTargetAds", "allow_not_target_ads", reader)
                }

                3 -> {
                    showButtonAndText = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showButtonAndText", "show_button_and_text", reader)
                }

                4 -> {
                    showInterstitialTarget = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showInterstitialTarget", "show_interstitial_target", reader)
                }

                5 -> {
                    adsLgType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsLgType", "ads_lg_type", reader)
                }

                6 -> {
                    adsAmountPre = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsAmountPre", "ads_amount_pre", reader)
                }

                7 -> {
                    adsSequencePre = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsSequencePre", "ads_sequence_pre", reader)
                    // -129 is ~(1 shl 7): this clears bit 7, matching constructor parameter 7, to
                    // record that adsSequencePre was supplied and its default must not be used.
                    mask0 = mask0 and -129
                }

                8 -> {
                    adsWaitType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsWaitType", "ads_wait_type", reader)
                }

                9 -> {
                    exitFsEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("exitFsEnabled", "exit_fs_enabled", reader)
                }

                10 -> {
                    pauseRollEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pauseRollEnabled", "pause_roll_enabled", reader)
                }

                11 -> {
                    postRollEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("postRollEnabled", "post_roll_enabled", reader)
                }

                12 -> {
                    adsSdkList = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adsSdkList", "ads_sdk_list", reader)
                    // -4097 is ~(1 shl 12), the bit for adsSdkList at parameter index 12.
                    mask0 = mask0 and -4097
                }

                13 -> {
                    isSendToMonitoring = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSendToMonitoring", "is_send_to_monitoring", reader)
                }

                // The JSON key preroll_counter_timer feeds videoAdTimeoutSec, and the error
                // message names both.
                14 -> {
                    videoAdTimeoutSec = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoAdTimeoutSec", "preroll_counter_timer", reader)
                }

                15 -> {
                    slotNumberToStartInterstitialAd = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "slotNumberToStartInterstitialAd",
                            "count_switch_interstitial", reader
                        )
                }

                16 -> {
                    slotNumberToStartInstreamAd = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "slotNumberToStartInstreamAd",
                            "count_switch_instream", reader
                        )
                }

                17 -> {
                    // JSON null is accepted here and stored as null.
                    maxPrerollLengthSec = nullableLongAdapter.fromJson(reader)
                    // -131073 is ~(1 shl 17). The bit is cleared even when the value read was
                    // null, so an explicit null replaces the default instead of falling back to
                    // it.
                    mask0 = mask0 and -131073
                }

                18 -> {
                    prerollImplementation = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prerollImplementation", "preroll_implementation", reader)
                }

                19 -> {
                    showBeforeStream = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showBeforeStream", "show_before_stream", reader)
                }

                20 -> {
                    slotLengthPreSec = nullableLongAdapter.fromJson(reader)
                    // -1048577 is ~(1 shl 20), bit 20 for slotLengthPreSec; as with
                    // maxPrerollLengthSec, an explicit null still counts as present.
                    mask0 = mask0 and -1048577
                }

                21 -> {
                    // The JSON key internal_video_timer_sec maps to internalVideoTimeoutSec.
                    internalVideoTimeoutSec = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("internalVideoTimeoutSec", "internal_video_timer_sec", reader)
                }
            }
        }
        reader.endObject()
        // -1183873 equals -1 with bits 7, 12, 17 and 20 cleared (128 + 4096 + 131072 + 1048576 =
        // 1183872), which means all four tracked properties were present. For example, input that
        // lacks only ads_sdk_list leaves bit 12 set, so mask0 is -1179777 and the reflective path
        // below is taken.
        if (mask0 == -1183873) {
            // The two list casts cannot fail here, because bits 7 and 12 are cleared only after a
            // non-null list has been stored.
            return AdsChannelsParser(
                allowFirstStart = allowFirstStart
                    ?: throw Util.missingProperty("allowFirstStart", "allow_first_start", reader),
                adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
                allowNotTargetAds = allowNotTargetAds
                    ?: throw Util.missingProperty("allowNotTargetAds", "allow_not_target_ads", reader),
                showButtonAndText = showButtonAndText
                    ?: throw Util.missingProperty("showButtonAndText", "show_button_and_text", reader),
                showInterstitialTarget = showInterstitialTarget
                    ?: throw Util.missingProperty("showInterstitialTarget", "show_interstitial_target", reader),
                adsLgType = adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
                adsAmountPre = adsAmountPre
                    ?: throw Util.missingProperty("adsAmountPre", "ads_amount_pre", reader),
                adsSequencePre = adsSequencePre as List<Int>,
                adsWaitType = adsWaitType
                    ?: throw Util.missingProperty("adsWaitType", "ads_wait_type", reader),
                exitFsEnabled = exitFsEnabled
                    ?: throw Util.missingProperty("exitFsEnabled", "exit_fs_enabled", reader),
                pauseRollEnabled = pauseRollEnabled
                    ?: throw Util.missingProperty("pauseRollEnabled", "pause_roll_enabled", reader),
                postRollEnabled = postRollEnabled
                    ?: throw Util.missingProperty("postRollEnabled", "post_roll_enabled", reader),
                adsSdkList = adsSdkList as List<Int>,
                isSendToMonitoring = isSendToMonitoring
                    ?: throw Util.missingProperty("isSendToMonitoring", "is_send_to_monitoring", reader),
                videoAdTimeoutSec = videoAdTimeoutSec
                    ?: throw Util.missingProperty("videoAdTimeoutSec", "preroll_counter_timer", reader),
                slotNumberToStartInterstitialAd = slotNumberToStartInterstitialAd
                    ?: throw Util.missingProperty(
                        "slotNumberToStartInterstitialAd",
                        "count_switch_interstitial", reader
                    ),
                slotNumberToStartInstreamAd = slotNumberToStartInstreamAd
                    ?: throw Util.missingProperty(
                        "slotNumberToStartInstreamAd",
                        "count_switch_instream", reader
                    ),
                maxPrerollLengthSec = maxPrerollLengthSec,
                prerollImplementation = prerollImplementation
                    ?: throw Util.missingProperty("prerollImplementation", "preroll_implementation", reader),
                showBeforeStream = showBeforeStream
                    ?: throw Util.missingProperty("showBeforeStream", "show_before_stream", reader),
                slotLengthPreSec = slotLengthPreSec,
                internalVideoTimeoutSec = internalVideoTimeoutSec
                    ?: throw Util.missingProperty("internalVideoTimeoutSec", "internal_video_timer_sec", reader)
            )
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments: the 22
            // property types in declaration order, then an Int mask and the marker type. The two
            // Long slots are boxed because those properties are nullable. Any change to the
            // class's parameters needs the same change to this list.
            val localConstructor: Constructor<AdsChannelsParser> =
                this.constructorRef ?: AdsChannelsParser::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the same order. The four tracked values may be null when
            // absent, and the constructor substitutes the default for each parameter whose mask0
            // bit is still set. The trailing null fills the marker slot. Required properties still
            // throw missingProperty here, before the call.
            return localConstructor.newInstance(
                allowFirstStart ?: throw Util.missingProperty(
                    "allowFirstStart",
                    "allow_first_start", reader
                ),
                adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
                allowNotTargetAds ?: throw Util.missingProperty(
                    "allowNotTargetAds", "allow_not_target_ads",
                    reader
                ),
                showButtonAndText ?: throw Util.missingProperty(
                    "showButtonAndText",
                    "show_button_and_text", reader
                ),
                showInterstitialTarget ?: throw Util.missingProperty(
                    "showInterstitialTarget", "show_interstitial_target",
                    reader
                ),
                adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
                adsAmountPre ?: throw Util.missingProperty(
                    "adsAmountPre", "ads_amount_pre",
                    reader
                ),
                adsSequencePre,
                adsWaitType ?: throw Util.missingProperty(
                    "adsWaitType", "ads_wait_type",
                    reader
                ),
                exitFsEnabled ?: throw Util.missingProperty(
                    "exitFsEnabled", "exit_fs_enabled",
                    reader
                ),
                pauseRollEnabled ?: throw Util.missingProperty(
                    "pauseRollEnabled", "pause_roll_enabled",
                    reader
                ),
                postRollEnabled ?: throw Util.missingProperty(
                    "postRollEnabled", "post_roll_enabled",
                    reader
                ),
                adsSdkList,
                isSendToMonitoring ?: throw Util.missingProperty(
                    "isSendToMonitoring", "is_send_to_monitoring",
                    reader
                ),
                videoAdTimeoutSec ?: throw Util.missingProperty(
                    "videoAdTimeoutSec", "preroll_counter_timer",
                    reader
                ),
                slotNumberToStartInterstitialAd
                    ?: throw Util.missingProperty(
                        "slotNumberToStartInterstitialAd",
                        "count_switch_interstitial", reader
                    ),
                slotNumberToStartInstreamAd ?: throw Util.missingProperty(
                    "slotNumberToStartInstreamAd",
                    "count_switch_instream", reader
                ),
                maxPrerollLengthSec,
                prerollImplementation ?: throw Util.missingProperty(
                    "prerollImplementation",
                    "preroll_implementation", reader
                ),
                showBeforeStream ?: throw Util.missingProperty(
                    "showBeforeStream",
                    "show_before_stream", reader
                ),
                slotLengthPreSec,
                internalVideoTimeoutSec
                    ?: throw Util.missingProperty(
                        "internalVideoTimeoutSec",
                        "internal_video_timer_sec", reader
                    ),
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property in the order of the options table, using the same delegates as
     * fromJson. A null top-level value is rejected; wrapping the adapter with nullSafe() is the
     * way to allow one.
     */
    override fun toJson(writer: JsonWriter, value: AdsChannelsParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allow_first_start")
        booleanAdapter.toJson(writer, value.allowFirstStart)
        writer.name("ads_count")
        intAdapter.toJson(writer, value.adsCount)
        writer.name("allow_not_target_ads")
        booleanAdapter.toJson(writer, value.allowNotTargetAds)
        writer.name("show_button_and_text")
        booleanAdapter.toJson(writer, value.showButtonAndText)
        writer.name("show_interstitial_target")
        booleanAdapter.toJson(writer, value.showInterstitialTarget)
        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value.adsLgType)
        writer.name("ads_amount_pre")
        intAdapter.toJson(writer, value.adsAmountPre)
        writer.name("ads_sequence_pre")
        listOfIntAdapter.toJson(writer, value.adsSequencePre)
        writer.name("ads_wait_type")
        intAdapter.toJson(writer, value.adsWaitType)
        writer.name("exit_fs_enabled")
        booleanAdapter.toJson(writer, value.exitFsEnabled)
        writer.name("pause_roll_enabled")
        booleanAdapter.toJson(writer, value.pauseRollEnabled)
        writer.name("post_roll_enabled")
        booleanAdapter.toJson(writer, value.postRollEnabled)
        writer.name("ads_sdk_list")
        listOfIntAdapter.toJson(writer, value.adsSdkList)
        writer.name("is_send_to_monitoring")
        booleanAdapter.toJson(writer, value.isSendToMonitoring)
        writer.name("preroll_counter_timer")
        intAdapter.toJson(writer, value.videoAdTimeoutSec)
        writer.name("count_switch_interstitial")
        intAdapter.toJson(writer, value.slotNumberToStartInterstitialAd)
        writer.name("count_switch_instream")
        intAdapter.toJson(writer, value.slotNumberToStartInstreamAd)
        writer.name("max_preroll_length_sec")
        // For a null value, the writer's serializeNulls setting decides whether null is written or
        // the name is dropped.
        nullableLongAdapter.toJson(writer, value.maxPrerollLengthSec)
        writer.name("preroll_implementation")
        booleanAdapter.toJson(writer, value.prerollImplementation)
        writer.name("show_before_stream")
        booleanAdapter.toJson(writer, value.showBeforeStream)
        writer.name("slot_length_pre_sec")
        // Null is handled the same way as for max_preroll_length_sec.
        nullableLongAdapter.toJson(writer, value.slotLengthPreSec)
        writer.name("internal_video_timer_sec")
        intAdapter.toJson(writer, value.internalVideoTimeoutSec)
        writer.endObject()
    }
}
