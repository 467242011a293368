/*
 * Converts AdsChannelsDefaultsData to and from a flat JSON object with twelve snake_case keys
 * using Moshi. fromJson accepts keys in any order and matches each one to an index in options. It
 * hands the value to one of four shared delegate adapters and records which keys it saw in an
 * integer bitmask. It then builds the object through either the primary constructor or a
 * reflectively found defaults constructor, which is cached in a volatile field after the first
 * lookup. toJson always writes every property in the same fixed order.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the properties below are initialised to look up delegate
 * adapters, and it is not kept afterwards.
 */
class AdsChannelsDefaultsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsChannelsDefaultsData>() {

    /**
     * The position of each key here is the index that selectName returns. That index must match
     * its when branch in fromJson and its mask bit (1 shl index), so reordering, inserting or
     * removing a key means updating all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "allow_first_start",
        "ads_count",
        "allow_not_target_ads",
        "type_finish",
        "beat_before_start",
        "confirm_go_to_site",
        "return_to_channel_if_noads",
        "show_button_and_text",
        "show_interstitial_target",
        "ads_lg_type",
        "ads_amount_pre",
        "ads_sequence_pre",
    )

    /**
     * This single adapter serves all eight Boolean keys. The "allowFirstStart" argument only names
     * the first property that uses it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "allowFirstStart"
    )

    /**
     * Shared by ads_count, ads_lg_type and ads_amount_pre.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "adsCount"
    )

    /**
     * Used only for type_finish, the one Long property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "typeFinish"
    )

    /**
     * The element type is the boxed Integer class because a parameterized List cannot hold a
     * primitive type argument.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        ),
        emptySet(),
        "adsSequencePre"
    )

    @Volatile
    private var constructorRef: Constructor<AdsChannelsDefaultsData>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "AdsChannelsDefaultsData" + ')'

    override fun fromJson(reader: JsonReader): AdsChannelsDefaultsData {
        // These starting values are placeholders. For any key that is absent, its mask bit stays
        // set and the defaults constructor takes the property's declared default instead, so
        // adsSequencePre can stay null there.
        var allowFirstStart: Boolean? = false
        var adsCount: Int? = 0
        var allowNotTargetAds: Boolean? = false
        var typeFinish: Long? = 0
        var beatBeforeStart: Boolean? = false
        var confirmGoToSite: Boolean? = false
        var returnToChannelIfNoAds: Boolean? = false
        var showButtonAndText: Boolean? = false
        var showInterstitialTarget: Boolean? = false
        var adsLgType: Int? = 0
        var adsAmountPre: Int? = 0
        var adsSequencePre: List<Int>? = null

        // Each read field clears its bit; remaining set bits mark fields that take their default value
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 when the key is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the payload do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is not treated as a missing key. unexpectedNull builds a
                    // JsonDataException naming both the Kotlin property and the JSON key, and it
                    // is thrown. If a key appears twice, the later value overwrites the earlier
                    // one.
                    allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowFirstStart",
                        "allow_first_start",
                        reader
                    )
                    // Example: if this is the first key read, mask goes from 0xFFFFFFFF (-1) to
                    // 0xFFFFFFFE.
                    mask = mask and (0x1.inv())
                }

                1 -> {
                    adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsCount",
                        "ads_count",
                        reader
                    )
                    mask = mask and (0x2.inv())
                }

                2 -> {
                    allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowNotTargetAds",
                        "allow_not_target_ads",
                        reader,
                    )
                    mask = mask and (0x4.inv())
                }

                3 -> {
                    typeFinish = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typeFinish",
                        "type_finish",
                        reader,
                    )
                    mask = mask and (0x8.inv())
                }

                4 -> {
                    beatBeforeStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "beatBeforeStart",
                        "beat_before_start",
                        reader,
                    )
                    mask = mask and (0x10.inv())
                }

                5 -> {
                    confirmGoToSite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "confirmGoToSite",
                        "confirm_go_to_site",
                        reader
                    )
                    mask = mask and (0x20.inv())
                }

                6 -> {
                    returnToChannelIfNoAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "returnToChannelIfNoAds",
                        "return_to_channel_if_noads",
                        reader
                    )
                    mask = mask and (0x40.inv())
                }

                7 -> {
                    showButtonAndText = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showButtonAndText",
                        "show_button_and_text",
                        reader
                    )
                    mask = mask and (0x80.inv())
                }

                8 -> {
                    showInterstitialTarget = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showInterstitialTarget",
                        "show_interstitial_target",
                        reader
                    )
                    mask = mask and (0x100.inv())
                }

                9 -> {
                    adsLgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsLgType",
                        "ads_lg_type",
                        reader
                    )
                    mask = mask and (0x200.inv())
                }

                10 -> {
                    adsAmountPre = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsAmountPre",
                        "ads_amount_pre",
                        reader
                    )
                    mask = mask and (0x400.inv())
                }

                11 -> {
                    adsSequencePre = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsSequencePre",
                        "ads_sequence_pre",
                        reader
                    )
                    mask = mask and (0x800.inv())
                }
            }
        }
        // Fails if the reader is not positioned at the end of the object opened above.
        reader.endObject()

        // All twelve fields present: use the primary constructor; otherwise the synthetic defaults constructor
        return if (mask == 0xfffff000.toInt()) {
            // The !! operators cannot throw here because every bit being cleared means every local
            // was assigned a non-null value.
            AdsChannelsDefaultsData(
                allowFirstStart = allowFirstStart!!,
                adsCount = adsCount!!,
                allowNotTargetAds = allowNotTargetAds!!,
                typeFinish = typeFinish!!,
                beatBeforeStart = beatBeforeStart!!,
                confirmGoToSite = confirmGoToSite!!,
                returnToChannelIfNoAds = returnToChannelIfNoAds!!,
                showButtonAndText = showButtonAndText!!,
                showInterstitialTarget = showInterstitialTarget!!,
                adsLgType = adsLgType!!,
                adsAmountPre = adsAmountPre!!,
                adsSequencePre = adsSequencePre!!,
            )
        } else {
            // Example: if only ads_count is missing, mask is 0xFFFFF002 and this branch runs. The
            // parameter list matches the Kotlin-generated defaults constructor: the twelve
            // properties, one Int bitmask and the marker type. getDeclaredConstructor throws
            // NoSuchMethodException if the data class's constructor parameters change without this
            // list changing too.
            val constructor = constructorRef ?: AdsChannelsDefaultsData::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            
            // Reflection unboxes the nullable locals into the primitive parameters. The mask tells
            // the constructor which arguments to replace with defaults, and the trailing null
            // fills the marker parameter.
            constructor.newInstance (
                allowFirstStart,
                adsCount,
                allowNotTargetAds,
                typeFinish,
                beatBeforeStart,
                confirmGoToSite,
                returnToChannelIfNoAds,
                showButtonAndText,
                showInterstitialTarget,
                adsLgType,
                adsAmountPre,
                adsSequencePre,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AdsChannelsDefaultsData?
    ) {
        // The adapter itself does not accept a null root value. Callers that need to write null
        // must use nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every key is written unconditionally, so output from here always carries all twelve
        // fields. Reading it back clears all twelve bits and takes the primary-constructor path.
        writer.beginObject()
        writer.name("allow_first_start")
        booleanAdapter.toJson(writer, value_.allowFirstStart)
        writer.name("ads_count")
        intAdapter.toJson(writer, value_.adsCount)
        writer.name("allow_not_target_ads")
        booleanAdapter.toJson(writer, value_.allowNotTargetAds)
        writer.name("type_finish")
        longAdapter.toJson(writer, value_.typeFinish)
        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value_.beatBeforeStart)
        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value_.confirmGoToSite)
        writer.name("return_to_channel_if_noads")
        booleanAdapter.toJson(writer, value_.returnToChannelIfNoAds)
        writer.name("show_button_and_text")
        booleanAdapter.toJson(writer, value_.showButtonAndText)
        writer.name("show_interstitial_target")
        booleanAdapter.toJson(writer, value_.showInterstitialTarget)
        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value_.adsLgType)
        writer.name("ads_amount_pre")
        intAdapter.toJson(writer, value_.adsAmountPre)
        writer.name("ads_sequence_pre")
        // The list is written as a JSON array of numbers through the boxed-Int list adapter.
        listOfIntAdapter.toJson(writer, value_.adsSequencePre)
        writer.endObject()
    }
}
