/*
 * Reads and writes EventsDto as a JSON object of 25 snake_case keys, each holding a list of
 * strings. Both directions share one list adapter obtained from Moshi at construction. The key
 * order in options fixes the numbering that the branches of fromJson and the bits of its mask
 * depend on. fromJson records which keys arrived in a bit mask. It then calls the plain
 * constructor when all 25 were seen, or otherwise a constructor found by reflection that also
 * receives the mask, caching that constructor across calls. toJson always emits every key, in the
 * same order as options.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to resolve the List<String> adapter; apart from the cached
 * constructor, an instance holds no state between calls.
 */
class EventsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventsDto>() {
    /**
     * The position in this list is the index selectName returns, so key i must stay paired with
     * branch i in fromJson and with bit 1 shl i in the mask; inserting or reordering a key means
     * renumbering both. Matching is exact, so a key such as "adCreativeClick" or "AD_ERROR" counts
     * as unknown and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ad_creative_click",
            "ad_creative_end", "ad_creative_skip", "ad_creative_start", "ad_error",
            "ad_request_no_wrapper", "ad_slot_end", "content_end", "error", "first_play_or_ad",
            "heartbeat", "heartbeat_tns", "pause_start", "pause_end", "tvis_creative_end",
            "tvis_creative_start", "tvis_creative_expanded", "tvis_error",
            "tvis_request_no_wrapper", "ad_creative_loaded", "ad_creative_vast_loaded",
            "socdem_error", "socdem_load", "socdem_request", "ad_tracking_failed")

    /**
     * One adapter serves all 25 properties because they share the type List<String>;
     * "adCreativeClick" is only the property name Moshi reports if it cannot supply this adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "adCreativeClick")

    @Volatile
    private var constructorRef: Constructor<EventsDto>? = null

    /**
     * The capacity of 31 equals the exact length of the label built below, so the builder never
     * grows.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EventsDto").append(')')
    }

    /**
     * Expects the reader at the start of an object and consumes it through its closing brace. Each
     * property starts as null with its bit set in mask0. Reading a key clears that bit, so after
     * the loop mask0 shows exactly which keys were absent.
     */
    override fun fromJson(reader: JsonReader): EventsDto {
        var adCreativeClick: List<String>? = null
        var adCreativeEnd: List<String>? = null
        var adCreativeSkip: List<String>? = null
        var adCreativeStart: List<String>? = null
        var adError: List<String>? = null
        var adRequestNoWrapper: List<String>? = null
        var adSlotEnd: List<String>? = null
        var contentEnd: List<String>? = null
        var error: List<String>? = null
        var firstPlayOrAd: List<String>? = null
        var heartbeat: List<String>? = null
        var heartbeatTns: List<String>? = null
        var pauseStart: List<String>? = null
        var pauseEnd: List<String>? = null
        var tvisCreativeEnd: List<String>? = null
        var tvisCreativeStart: List<String>? = null
        var tvisCreativeExpanded: List<String>? = null
        var tvisError: List<String>? = null
        var tvisRequestNoWrapper: List<String>? = null
        var adCreativeLoaded: List<String>? = null
        var adCreativeVastLoaded: List<String>? = null
        var socdemError: List<String>? = null
        var socdemLoad: List<String>? = null
        var socdemRequest: List<String>? = null
        var adTrackingFailed: List<String>? = null
        // The value -1 sets all 32 bits. Only the low 25 are ever cleared, one per key, so bits 25
        // to 31 stay set in every outcome.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys are accepted: the later value replaces the earlier one, and clearing
            // a bit that is already clear changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws the exception built by Util.unexpectedNull, naming
                    // both the Kotlin property and the JSON key, instead of storing null; problems
                    // inside the list are left to listOfStringAdapter.
                    adCreativeClick = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeClick", "ad_creative_click", reader)
                    // 1.inv() is all ones except bit 0, so the and clears only this key's bit.
                    // Each later branch clears bit i the same way using 2 to the power i, up to
                    // 16777216 for index 24.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    adCreativeEnd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeEnd", "ad_creative_end", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    adCreativeSkip = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeSkip", "ad_creative_skip", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    adCreativeStart = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeStart", "ad_creative_start", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    adError = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adError", "ad_error", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    adRequestNoWrapper = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adRequestNoWrapper", "ad_request_no_wrapper", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    adSlotEnd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adSlotEnd", "ad_slot_end", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    contentEnd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("contentEnd", "content_end", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    error = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("error", "error", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    firstPlayOrAd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("firstPlayOrAd", "first_play_or_ad", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    heartbeat = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heartbeat", "heartbeat", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    heartbeatTns = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heartbeatTns", "heartbeat_tns", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    pauseStart = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pauseStart", "pause_start", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    pauseEnd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pauseEnd", "pause_end", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    tvisCreativeEnd = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tvisCreativeEnd", "tvis_creative_end", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    tvisCreativeStart = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tvisCreativeStart", "tvis_creative_start", reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    tvisCreativeExpanded = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tvisCreativeExpanded", "tvis_creative_expanded", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    tvisError = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tvisError", "tvis_error", reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    tvisRequestNoWrapper = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tvisRequestNoWrapper", "tvis_request_no_wrapper", reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    adCreativeLoaded = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeLoaded", "ad_creative_loaded", reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    adCreativeVastLoaded = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adCreativeVastLoaded", "ad_creative_vast_loaded", reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    socdemError = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("socdemError", "socdem_error", reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    socdemLoad = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("socdemLoad", "socdem_load", reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    socdemRequest = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("socdemRequest", "socdem_request", reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    adTrackingFailed = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adTrackingFailed", "ad_tracking_failed", reader)
                    // Bit 24 is the highest one used; a 26th key would need bit 25 and a new
                    // expected mask value in the check after the loop.
                    mask0 = mask0 and 16777216.inv()
                }
                -1 -> {
                    // selectName returned -1 for an unrecognized key. Skipping the name and then
                    // its value keeps the reader aligned on the next key, so extra keys in the
                    // input are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop ends only when hasNext is false, so the reader is at the closing brace that
        // endObject requires.
        reader.endObject()
        // 0xfe000000 is -1 with the low 25 bits cleared, meaning all 25 keys were read, so every
        // local is non-null and the !! below cannot throw. For example, if only heartbeat (index
        // 10) is missing, bit 1024 stays set, mask0 is 0xfe000400, and control takes the else
        // branch.
        if (mask0 == 0xfe000000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EventsDto(
                adCreativeClick = adCreativeClick!!,
                adCreativeEnd = adCreativeEnd!!,
                adCreativeSkip = adCreativeSkip!!,
                adCreativeStart = adCreativeStart!!,
                adError = adError!!,
                adRequestNoWrapper = adRequestNoWrapper!!,
                adSlotEnd = adSlotEnd!!,
                contentEnd = contentEnd!!,
                error = error!!,
                firstPlayOrAd = firstPlayOrAd!!,
                heartbeat = heartbeat!!,
                heartbeatTns = heartbeatTns!!,
                pauseStart = pauseStart!!,
                pauseEnd = pauseEnd!!,
                tvisCreativeEnd = tvisCreativeEnd!!,
                tvisCreativeStart = tvisCreativeStart!!,
                tvisCreativeExpanded = tvisCreativeExpanded!!,
                tvisError = tvisError!!,
                tvisRequestNoWrapper = tvisRequestNoWrapper!!,
                adCreativeLoaded = adCreativeLoaded!!,
                adCreativeVastLoaded = adCreativeVastLoaded!!,
                socdemError = socdemError!!,
                socdemLoad = socdemLoad!!,
                socdemRequest = socdemRequest!!,
                adTrackingFailed = adTrackingFailed!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The parameter types are 25 Lists, then an Int for the mask, then Moshi's
                // DEFAULT_CONSTRUCTOR_MARKER class. This matches the Kotlin constructor that
                // substitutes declared defaults for the parameters whose mask bit is set. If
                // EventsDto declares no such constructor, getDeclaredConstructor throws
                // NoSuchMethodException the first time an incomplete object is read.
                val cs = arrayOf(List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = EventsDto::class.java.getDeclaredConstructor(*cs)
                // Storing to the volatile field lets later incomplete reads on any thread skip the
                // reflective lookup.
                this.constructorRef = constructorRef
            }
            // Absent properties are passed as null with their bit still set in mask0, and for each
            // set bit that constructor applies the parameter's declared default in place of the
            // null. The trailing null fills the marker parameter, whose type only sets this
            // signature apart. Exceptions thrown while constructing EventsDto arrive wrapped in
            // InvocationTargetException.
            return constructorRef.newInstance(
                adCreativeClick,
                adCreativeEnd,
                adCreativeSkip,
                adCreativeStart,
                adError,
                adRequestNoWrapper,
                adSlotEnd,
                contentEnd,
                error,
                firstPlayOrAd,
                heartbeat,
                heartbeatTns,
                pauseStart,
                pauseEnd,
                tvisCreativeEnd,
                tvisCreativeStart,
                tvisCreativeExpanded,
                tvisError,
                tvisRequestNoWrapper,
                adCreativeLoaded,
                adCreativeVastLoaded,
                socdemError,
                socdemLoad,
                socdemRequest,
                adTrackingFailed,
                mask0,
                null
            )
        }
    }

    /**
     * Every one of the 25 keys is written on every call, so an object written here and read back
     * through fromJson takes the branch where all keys are present.
     */
    override fun toJson(writer: JsonWriter, value: EventsDto?) {
        // A null EventsDto throws instead of being written as JSON null; callers that need null
        // output wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ad_creative_click")
        // Each list goes through the shared listOfStringAdapter. An empty list is written as []
        // and still counts as present when it is read back.
        listOfStringAdapter.toJson(writer, value.adCreativeClick)

        writer.name("ad_creative_end")
        listOfStringAdapter.toJson(writer, value.adCreativeEnd)

        writer.name("ad_creative_skip")
        listOfStringAdapter.toJson(writer, value.adCreativeSkip)

        writer.name("ad_creative_start")
        listOfStringAdapter.toJson(writer, value.adCreativeStart)

        writer.name("ad_error")
        listOfStringAdapter.toJson(writer, value.adError)

        writer.name("ad_request_no_wrapper")
        listOfStringAdapter.toJson(writer, value.adRequestNoWrapper)

        writer.name("ad_slot_end")
        listOfStringAdapter.toJson(writer, value.adSlotEnd)

        writer.name("content_end")
        listOfStringAdapter.toJson(writer, value.contentEnd)

        writer.name("error")
        listOfStringAdapter.toJson(writer, value.error)

        writer.name("first_play_or_ad")
        listOfStringAdapter.toJson(writer, value.firstPlayOrAd)

        writer.name("heartbeat")
        listOfStringAdapter.toJson(writer, value.heartbeat)

        writer.name("heartbeat_tns")
        listOfStringAdapter.toJson(writer, value.heartbeatTns)

        writer.name("pause_start")
        listOfStringAdapter.toJson(writer, value.pauseStart)


        writer.name("pause_end")
        listOfStringAdapter.toJson(writer, value.pauseEnd)

        writer.name("tvis_creative_end")
        listOfStringAdapter.toJson(writer, value.tvisCreativeEnd)

        writer.name("tvis_creative_start")
        listOfStringAdapter.toJson(writer, value.tvisCreativeStart)

        writer.name("tvis_creative_expanded")
        listOfStringAdapter.toJson(writer, value.tvisCreativeExpanded)

        writer.name("tvis_error")
        listOfStringAdapter.toJson(writer, value.tvisError)

        writer.name("tvis_request_no_wrapper")
        listOfStringAdapter.toJson(writer, value.tvisRequestNoWrapper)

        writer.name("ad_creative_loaded")
        listOfStringAdapter.toJson(writer, value.adCreativeLoaded)

        writer.name("ad_creative_vast_loaded")
        listOfStringAdapter.toJson(writer, value.adCreativeVastLoaded)

        writer.name("socdem_error")
        listOfStringAdapter.toJson(writer, value.socdemError)

        writer.name("socdem_load")
        listOfStringAdapter.toJson(writer, value.socdemLoad)

        writer.name("socdem_request")
        listOfStringAdapter.toJson(writer, value.socdemRequest)

        writer.name("ad_tracking_failed")
        listOfStringAdapter.toJson(writer, value.adTrackingFailed)
        // The key order above only affects the layout of the output, since fromJson accepts the
        // keys in any order.
        writer.endObject()
    }
}
