/*
 * Converts between JSON objects and AdsMidrollsPatternParser instances with Moshi. fromJson
 * matches each key against the options table and decodes its value through one of five shared type
 * adapters. It collects the results in nullable locals and records in a bitmask which of the two
 * list properties arrived. From that mask it calls either the plain constructor or a cached,
 * reflectively looked-up Kotlin defaults constructor. toJson writes the twelve properties back
 * under the same keys and in the same order.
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
 * GeneratedJsonAdapter for [AdsMidrollsPatternParser].
 *
 * @see AdsMidrollsPatternParser
 */
class AdsMidrollsPatternParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsMidrollsPatternParser>() {
    /**
     * The capacity of 46 is the exact length of the result: "GeneratedJsonAdapter(" is 21
     * characters, the class name is 24 and the closing parenthesis is 1.
     */
    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("AdsMidrollsPatternParser").append(')')
        }

    /**
     * The index of each name here is what selectName returns, so it must stay in step with the
     * when branches in fromJson. Reordering the names without renumbering the branches would put
     * values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type_finish",
            "type_start", "beat_before_start", "confirm_go_to_site", "return_to_channel_if_noads",
            "ads_lg_type", "mid_to_end_scte", "ads_after_valvoro", "delay", "ads_sequence_mid",
            "disallowed_unique_program_id", "duration_mid35")

    /**
     * Shared by typeFinish, typeStart and defaultDurationMidSec. The trailing string is the
     * property name Moshi passes to this adapter lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "typeFinish")

    /**
     * Shared by all five Boolean properties. A JSON null for any of them causes an unexpectedNull
     * error in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "beatBeforeStart")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "adsLgType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "delay")

    /**
     * Used for both ads_sequence_mid and disallowed_unique_program_id. Elements use the boxed Int
     * type because a List type argument cannot be primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "adsSequenceMid")

    @Volatile
    private var constructorRef: Constructor<AdsMidrollsPatternParser>? = null

    public override fun fromJson(reader: JsonReader): AdsMidrollsPatternParser {
        // All 32 bits start set. Bits 9 and 10 match the positions of adsSequenceMid and
        // disallowedUPID in the constructor. Each is cleared when its key is read, so a bit that
        // stays set means "use the declared default".
        var mask0 = -1
        var typeFinish_: Long? = null
        var typeStart_: Long? = null
        var beatBeforeStart_: Boolean? = null
        var confirmGoToSite_: Boolean? = null
        var returnToChannelIfNoads_: Boolean? = null
        var adsLgType_: Int? = null
        var midToEndScte_: Boolean? = null
        var adsAfterValvoro_: Boolean? = null
        var delay_: String? = null
        var adsSequenceMid_: List<Int>? = null
        var disallowedUPID_: List<Int>? = null
        var defaultDurationMidSec_: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options without consuming it, which is why
            // the -1 branch skips the name before the value. A key that appears twice is decoded
            // twice, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // Every non-list branch accepts only a non-null value. An explicit JSON null
                // throws at once, while an absent key is only reported after the whole object is
                // read.
                0 -> {
                    // type_finish
                    typeFinish_ = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("typeFinish", "type_finish", reader)
                }
                1 -> {
                    // type_start
                    typeStart_ = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("typeStart", "type_start", reader)
                }
                2 -> {
                    // beat_before_start
                    beatBeforeStart_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("beatBeforeStart", "beat_before_start", reader)
                }
                3 -> {
                    // confirm_go_to_site
                    confirmGoToSite_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("confirmGoToSite", "confirm_go_to_site", reader)
                }
                4 -> {
                    // return_to_channel_if_noads
                    returnToChannelIfNoads_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("returnToChannelIfNoads", "return_to_channel_if_noads",
                            reader)
                }
                5 -> {
                    // ads_lg_type
                    adsLgType_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsLgType",
                            "ads_lg_type", reader)
                }
                6 -> {
                    // mid_to_end_scte
                    midToEndScte_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("midToEndScte", "mid_to_end_scte", reader)
                }
                7 -> {
                    // ads_after_valvoro
                    adsAfterValvoro_ = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adsAfterValvoro", "ads_after_valvoro", reader)
                }
                8 -> {
                    // delay
                    delay_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay",
                            "delay", reader)
                }
                9 -> {
                    // ads_sequence_mid
                    adsSequenceMid_ = listOfIntAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adsSequenceMid", "ads_sequence_mid", reader)
                    // Clearing 0x200 (bit 9) marks adsSequenceMid as supplied. For example, -1
                    // becomes 0xfffffdff.
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // disallowed_unique_program_id
                    disallowedUPID_ = listOfIntAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("disallowedUPID", "disallowed_unique_program_id", reader)
                    // Clearing 0x400 (bit 10) marks disallowedUPID as supplied. With both list
                    // keys present, the mask becomes 0xfffff9ff.
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // duration_mid35
                    defaultDurationMidSec_ = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("defaultDurationMidSec", "duration_mid35", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff9ff is -1 with only bits 9 and 10 cleared, so equality means both list keys were
        // read. That is why the !! on the two lists cannot fail here. If only ads_sequence_mid was
        // present, the mask is 0xfffffdff, so control takes the reflective branch and
        // disallowedUPID gets its default. In either branch, any of the ten other keys that is
        // missing throws missingProperty. The first missing one in argument order is the one
        // reported.
        if (mask0 == 0xfffff9ff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdsMidrollsPatternParser(
                typeFinish = typeFinish_ ?: throw Util.missingProperty("typeFinish", "type_finish",
                        reader),
                typeStart = typeStart_ ?: throw Util.missingProperty("typeStart", "type_start",
                        reader),
                beatBeforeStart = beatBeforeStart_ ?: throw Util.missingProperty("beatBeforeStart",
                        "beat_before_start", reader),
                confirmGoToSite = confirmGoToSite_ ?: throw Util.missingProperty("confirmGoToSite",
                        "confirm_go_to_site", reader),
                returnToChannelIfNoads = returnToChannelIfNoads_ ?: throw
                        Util.missingProperty("returnToChannelIfNoads", "return_to_channel_if_noads",
                        reader),
                adsLgType = adsLgType_ ?: throw Util.missingProperty("adsLgType", "ads_lg_type",
                        reader),
                midToEndScte = midToEndScte_ ?: throw Util.missingProperty("midToEndScte",
                        "mid_to_end_scte", reader),
                adsAfterValvoro = adsAfterValvoro_ ?: throw Util.missingProperty("adsAfterValvoro",
                        "ads_after_valvoro", reader),
                delay = delay_ ?: throw Util.missingProperty("delay", "delay", reader),
                adsSequenceMid = adsSequenceMid_!!,
                disallowedUPID = disallowedUPID_!!,
                defaultDurationMidSec = defaultDurationMidSec_ ?: throw
                        Util.missingProperty("defaultDurationMidSec", "duration_mid35", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdsMidrollsPatternParser> =
                this.constructorRef ?:
                AdsMidrollsPatternParser::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the parameter types looked up above. The twelve property values
            // come first, then mask0 tells the defaults constructor which parameters to replace
            // with defaults, and then null fills the DefaultConstructorMarker slot. An absent list
            // is passed as null, and its set mask bit tells the constructor to use the default
            // instead.
            return localConstructor.newInstance(
                typeFinish_ ?: throw Util.missingProperty("typeFinish", "type_finish", reader),
                typeStart_ ?: throw Util.missingProperty("typeStart", "type_start", reader),
                beatBeforeStart_ ?: throw Util.missingProperty("beatBeforeStart", "beat_before_start",
                        reader),
                confirmGoToSite_ ?: throw Util.missingProperty("confirmGoToSite", "confirm_go_to_site",
                        reader),
                returnToChannelIfNoads_ ?: throw Util.missingProperty("returnToChannelIfNoads",
                        "return_to_channel_if_noads", reader),
                adsLgType_ ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
                midToEndScte_ ?: throw Util.missingProperty("midToEndScte", "mid_to_end_scte",
                        reader),
                adsAfterValvoro_ ?: throw Util.missingProperty("adsAfterValvoro", "ads_after_valvoro",
                        reader),
                delay_ ?: throw Util.missingProperty("delay", "delay", reader),
                adsSequenceMid_,
                disallowedUPID_,
                defaultDurationMidSec_ ?: throw Util.missingProperty("defaultDurationMidSec",
                        "duration_mid35", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property unconditionally. Properties that were defaulted on reading are also
     * written out, so the output always contains all twelve keys.
     */
    public override fun toJson(writer: JsonWriter, value_: AdsMidrollsPatternParser?) {
        // A null value is refused rather than written as JSON null. Callers needing nullable
        // output wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The key order matches the options table. Reading this output back supplies both lists,
        // so fromJson takes the direct-constructor branch.
        writer.beginObject()
        writer.name("type_finish")
        longAdapter.toJson(writer, value_.typeFinish)

        writer.name("type_start")
        longAdapter.toJson(writer, value_.typeStart)

        writer.name("beat_before_start")
        booleanAdapter.toJson(writer, value_.beatBeforeStart)

        writer.name("confirm_go_to_site")
        booleanAdapter.toJson(writer, value_.confirmGoToSite)

        writer.name("return_to_channel_if_noads")
        booleanAdapter.toJson(writer, value_.returnToChannelIfNoads)

        writer.name("ads_lg_type")
        intAdapter.toJson(writer, value_.adsLgType)

        writer.name("mid_to_end_scte")
        booleanAdapter.toJson(writer, value_.midToEndScte)

        writer.name("ads_after_valvoro")
        booleanAdapter.toJson(writer, value_.adsAfterValvoro)

        writer.name("delay")
        stringAdapter.toJson(writer, value_.delay)

        writer.name("ads_sequence_mid")
        // The list is serialized through the same boxed-Int list adapter used for reading.
        listOfIntAdapter.toJson(writer, value_.adsSequenceMid)

        writer.name("disallowed_unique_program_id")
        listOfIntAdapter.toJson(writer, value_.disallowedUPID)

        writer.name("duration_mid35")
        // The key is duration_mid35 while the property is defaultDurationMidSec. Both fromJson and
        // toJson use this mapping, so a renamed key must be changed in options and here.
        longAdapter.toJson(writer, value_.defaultDurationMidSec)

        // Closes the object opened by beginObject. If an adapter call above throws, the writer is
        // left with an unfinished object.
        writer.endObject()
    }
}
