/*
 * Converts between JSON objects and ChannelData with Moshi, mapping snake_case keys such as
 * "our_id" and "name_ru" to constructor parameters. fromJson reads keys in any order into nullable
 * locals and records in a bit mask which defaulted parameters appeared. It then calls the
 * ChannelData constructor directly, or, when any default is needed, invokes the Kotlin defaults
 * constructor reflectively and caches it in constructorRef. toJson writes the JSON-backed
 * properties back under the same keys. Delegate adapters from the supplied Moshi instance are
 * shared by all properties of the same type.
 */
package alnera.ru.ctv.Download.Domain.models.playlist

import alnera.ru.domain.models.playlist.StreamData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.epg.EpgData

/**
 * All delegate adapters are looked up in the property initializers, so any lookup error surfaces
 * when this adapter is built, not during parsing.
 */
class ChannelDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelData>() {
    /**
     * Each name's position in this list is the index selectName returns in fromJson, so the order
     * must match the when branches there. For example, "owner" is position 13 and lands in the
     * branch that reads owner, and a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "our_id",
        "name_ru",
        "address",
        "index",
        "public",
        "number",
        "image",
        "is_foreign",
        "region_code",
        "sort",
        "drm_status",
        "is_federal",
        "use_foreign_player",
        "owner",
        "categories",
        "valvoro_events_url",
        "hasEpg",
        "current",
        "stimezone",
        "with_url_sound",
        "foreign_player_key",
        "foreign_player",
        "is_valvoro",
        "stream"
    )

    /**
     * One delegate serves every non-null String property: id, ruName, address, owner and
     * valvoroEventsUrl. The last argument is the property name Moshi reports in lookup errors,
     * here the first property of that type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by sortIndex, regionCode, sort, drmStatus and streamTimeZone. A JSON null read
     * through it is rejected in fromJson by unexpectedNull rather than stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "sortIndex"
    )

    /**
     * Shared by the eight Boolean properties, from access to isValvoro. An explicit JSON null read
     * through it makes fromJson throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "access"
    )

    /**
     * Same String type as stringAdapter but declared nullable, so number and image accept JSON
     * null without a check in either direction.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "number"
    )

    /**
     * The element type is the boxed Integer because a List type argument cannot be the primitive
     * int that Int::class.java would describe.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Int::class.javaObjectType
            ),
            emptySet(),
            "categories"
        )

    private val listOfEpgDataAdapter: JsonAdapter<List<EpgData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                EpgData::class.java
            ),
            emptySet(),
            "currentEpg"
        )

    /**
     * A JSON null for "foreign_player" is stored as is, since foreignPlayer has neither a null
     * check nor a mask bit and is always passed explicitly.
     */
    private val nullableForeignPlayerDataAdapter: JsonAdapter<ForeignPlayerData?> =
        moshi.adapter(
            ForeignPlayerData::class.java,
            emptySet(),
            "foreignPlayer"
        )

    private val streamDataAdapter: JsonAdapter<StreamData> = moshi.adapter(
        StreamData::class.java,
        emptySet(),
        "stream"
    )

    /**
     * Holds the reflective defaults constructor after its first lookup in fromJson. Volatile makes
     * a stored reference visible to other threads. Two threads racing on the first defaulted parse
     * may each look it up, and they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ChannelData>? = null

    override fun toString(): String {
        // 33 is the exact length of the result: "GeneratedJsonAdapter(" (21) plus "ChannelData"
        // (11) plus ")" (1). The builder therefore never grows.
        val sb = StringBuilder(33)
        return sb.append("GeneratedJsonAdapter(")
            .append("ChannelData")
            .append(')')
            .toString()
    }

    /**
     * Required keys (our_id, name_ru, index, public, sort, stream) throw missingProperty when
     * absent. A JSON null for any non-nullable property throws unexpectedNull as soon as it is
     * read. A repeated key overwrites the earlier value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): ChannelData {
        var id: String? = null
        var ruName: String? = null
        var address: String? = null
        var sortIndex: Int? = null
        var access: Boolean? = null
        var number: String? = null
        var image: String? = null
        // Starting values such as false or 0 on defaulted locals are placeholders. When the key is
        // absent, its mask bit stays set and the constructor replaces the slot with the declared
        // default.
        var isForeign: Boolean? = false
        var regionCode: Int? = 0
        var sort: Int? = null
        var drmStatus: Int? = 0
        var isFederal: Boolean? = false
        var useForeignPlayer: Boolean? = false
        var owner: String? = null
        var categories: List<Int>? = null
        var valvoroEventsUrl: String? = null
        var hasEpg: Boolean? = false
        var currentEpg: List<EpgData>? = null
        var streamTimeZone: Int? = 0
        var withUrlSound: Boolean? = false
        var foreignPlayerKey: Boolean? = false
        // Each bit cleared here marks a defaulted parameter that was present in the JSON
        var mask0: Int = -1
        var foreignPlayer: ForeignPlayerData? = null
        var isValvoro: Boolean? = false
        var stream: StreamData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Most branches clear their bit inline and yield -1, which changes nothing. A few
            // yield the inverted bit instead: hasEpg yields -65537, which is 0x10000 inverted, so
            // the and-assignment after the when clears bit 16. Both forms have the same effect.
            val mask1: Int = when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "our_id", reader)
                    }
                    -1
                }

                1 -> {
                    ruName = stringAdapter.fromJson(reader)
                    if (ruName == null) {
                        throw Util.unexpectedNull("ruName", "name_ru", reader)
                    }
                    -1
                }

                2 -> {
                    address = stringAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "address", reader)
                    }
                    // address is parameter 2, so its bit is 4 (1 shl 2). Every defaulted parameter
                    // at position i uses bit 1 shl i, the mask layout the defaults constructor
                    // expects. Parameters without defaults, such as id at 0 or sortIndex at 3,
                    // clear no bit.
                    mask0 = mask0 and 4.inv()
                    -1
                }

                3 -> {
                    sortIndex = intAdapter.fromJson(reader)
                    if (sortIndex == null) {
                        throw Util.unexpectedNull("sortIndex", "index", reader)
                    }
                    -1
                }

                4 -> {
                    access = booleanAdapter.fromJson(reader)
                    if (access == null) {
                        throw Util.unexpectedNull("access", "public", reader)
                    }
                    -1
                }

                // number is nullable and has no mask bit, so an absent key and an explicit null
                // both leave it null.
                5 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    -1
                }

                6 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    // image is nullable but defaulted. An explicit null clears bit 6 and is passed
                    // as null, while an absent key leaves the bit set so the constructor's default
                    // applies.
                    mask0 = mask0 and 0x40.inv()
                    -1
                }

                7 -> {
                    isForeign = booleanAdapter.fromJson(reader)
                    if (isForeign == null) {
                        throw Util.unexpectedNull("isForeign", "is_foreign", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                    -1
                }

                8 -> {
                    regionCode = intAdapter.fromJson(reader)
                    if (regionCode == null) {
                        throw Util.unexpectedNull("regionCode", "region_code", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                    -1
                }

                9 -> {
                    sort = intAdapter.fromJson(reader)
                    if (sort == null) {
                        throw Util.unexpectedNull("sort", "sort", reader)
                    }
                    -1
                }

                10 -> {
                    drmStatus = intAdapter.fromJson(reader)
                    if (drmStatus == null) {
                        throw Util.unexpectedNull("drmStatus", "drm_status", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                    -1
                }

                11 -> {
                    isFederal = booleanAdapter.fromJson(reader)
                    if (isFederal == null) {
                        throw Util.unexpectedNull("isFederal", "is_federal", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                    -1
                }

                12 -> {
                    useForeignPlayer = booleanAdapter.fromJson(reader)
                    if (useForeignPlayer == null) {
                        throw Util.unexpectedNull(
                            "useForeignPlayer",
                            "use_foreign_player",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x1000.inv()
                    -1
                }

                13 -> {
                    owner = stringAdapter.fromJson(reader)
                    if (owner == null) {
                        throw Util.unexpectedNull("owner", "owner", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                    -1
                }

                14 -> {
                    categories = listOfIntAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                    -1
                }

                15 -> {
                    valvoroEventsUrl = stringAdapter.fromJson(reader)
                    if (valvoroEventsUrl == null) {
                        throw Util.unexpectedNull(
                            "valvoroEventsUrl",
                            "valvoro_events_url",
                            reader
                        )
                    }
                    mask0 = mask0 and 0x8000.inv()
                    -1
                }

                16 -> {
                    hasEpg = booleanAdapter.fromJson(reader)
                    if (hasEpg == null) {
                        throw Util.unexpectedNull("hasEpg", "hasEpg", reader)
                    }
                    -65537
                }

                17 -> {
                    currentEpg = listOfEpgDataAdapter.fromJson(reader)
                    if (currentEpg == null) {
                        throw Util.unexpectedNull("currentEpg", "current", reader)
                    }
                    mask0 = mask0 and 0x20000.inv()
                    -1
                }

                // -262145 is 0x40000 inverted, clearing bit 18 for parameter 18.
                18 -> {
                    streamTimeZone = intAdapter.fromJson(reader)
                    if (streamTimeZone == null) {
                        throw Util.unexpectedNull(
                            "streamTimeZone",
                            "stimezone",
                            reader
                        )
                    }
                    -262145
                }

                19 -> {
                    withUrlSound = booleanAdapter.fromJson(reader)
                    if (withUrlSound == null) {
                        throw Util.unexpectedNull(
                            "withUrlSound",
                            "with_url_sound",
                            reader
                        )
                    }
                    -524289
                }

                20 -> {
                    foreignPlayerKey = booleanAdapter.fromJson(reader)
                    if (foreignPlayerKey == null) {
                        throw Util.unexpectedNull(
                            "foreignPlayerKey",
                            "foreign_player_key",
                            reader
                        )
                    }
                    -1048577
                }

                // foreignPlayer at position 21 clears no bit, which is why bit 21 is absent from
                // the mask tested later.
                21 -> {
                    foreignPlayer = nullableForeignPlayerDataAdapter.fromJson(reader)
                    -1
                }

                // -4194305 is 0x400000 inverted, clearing bit 22.
                22 -> {
                    isValvoro = booleanAdapter.fromJson(reader)
                    if (isValvoro == null) {
                        throw Util.unexpectedNull(
                            "isValvoro",
                            "is_valvoro",
                            reader
                        )
                    }
                    -4194305
                }

                23 -> {
                    stream = streamDataAdapter.fromJson(reader)
                    if (stream == null) {
                        throw Util.unexpectedNull("stream", "stream", reader)
                    }
                    -1
                }

                -1 -> {
                    // skipName consumes the unknown name and skipValue discards its whole value,
                    // nested objects or arrays included. This keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                    -1
                }

                else -> -1
            }
            // mask1 is -1 unless the branch returned an inverted bit, so only hasEpg,
            // streamTimeZone, withUrlSound, foreignPlayerKey and isValvoro are cleared here.
            mask0 = mask0 and mask1
        }
        // endObject consumes the closing brace before any missingProperty check, so a missing key
        // is reported only after the whole object has been read.
        reader.endObject()
        // All defaulted parameters were present: call the constructor directly
        if (mask0 == -6290885) {
            // The 16 defaulted parameters use bits 2, 6–8, 10–20 and 22. Their sum is 0x5FFDC4,
            // whose inverse is -6290885, so equality means every one of those keys was present.
            // Each branch that clears a bit also rejected null, so the as casts below cannot fail.
            // The three parameters after stream are left out and take their defaults.
            return ChannelData(
                id = id ?: throw Util.missingProperty("id", "our_id", reader),
                ruName = ruName ?: throw Util.missingProperty(
                    "ruName",
                    "name_ru",
                    reader
                ),
                address = address as String,
                sortIndex = sortIndex ?: throw Util.missingProperty(
                    "sortIndex",
                    "index",
                    reader
                ),
                access = access ?: throw Util.missingProperty(
                    "access",
                    "public",
                    reader
                ),
                number = number,
                image = image,
                isForeign = isForeign as Boolean,
                regionCode = regionCode as Int,
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                drmStatus = drmStatus as Int,
                isFederal = isFederal as Boolean,
                useForeignPlayer = useForeignPlayer as Boolean,
                owner = owner as String,
                categories = categories as List<Int>,
                valvoroEventsUrl = valvoroEventsUrl as String,
                hasEpg = hasEpg as Boolean,
                currentEpg = currentEpg as List<EpgData>,
                streamTimeZone = streamTimeZone as Int,
                withUrlSound = withUrlSound as Boolean,
                foreignPlayerKey = foreignPlayerKey as Boolean,
                foreignPlayer = foreignPlayer,
                isValvoro = isValvoro as Boolean,
                stream = stream ?: throw Util.missingProperty(
                    "stream",
                    "stream",
                    reader
                ),
            )
        }
        // Some defaulted parameters are missing: use the synthetic defaults constructor
        @Suppress("DEPRECATION")
        val constructor: Constructor<ChannelData> =
            this.constructorRef ?: ChannelData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                ForeignPlayerData::class.java,
                Boolean::class.javaPrimitiveType,
                StreamData::class.java,
                ProfileType::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                // The parameter type list must match ChannelData's constructor exactly: 27
                // parameters, then the Int mask, then DEFAULT_CONSTRUCTOR_MARKER. Otherwise
                // getDeclaredConstructor throws NoSuchMethodException. Once found, the constructor
                // is cached so later defaulted parses skip the lookup.
                this@ChannelDataJsonAdapter.constructorRef = this
            }

        // The 29 slots hold the 24 JSON-backed parameters at 0–23, three parameters never read
        // from JSON at 24–26, the mask at 27 and the marker at 28.
        val argArray: Array<Any?> = arrayOfNulls(29)
        // Required properties are still checked here because the mask does not cover them. A
        // missing our_id throws before any constructor call.
        argArray[0] = id ?: throw Util.missingProperty("id", "our_id", reader)
        argArray[1] = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader)
        argArray[2] = address
        argArray[3] = sortIndex ?: throw Util.missingProperty("sortIndex", "index", reader)
        argArray[4] = access ?: throw Util.missingProperty("access", "public", reader)
        argArray[5] = number
        argArray[6] = image
        argArray[7] = isForeign
        argArray[8] = regionCode
        argArray[9] = sort ?: throw Util.missingProperty("sort", "sort", reader)
        argArray[10] = drmStatus
        argArray[11] = isFederal
        argArray[12] = useForeignPlayer
        argArray[13] = owner
        argArray[14] = categories
        argArray[15] = valvoroEventsUrl
        argArray[16] = hasEpg
        argArray[17] = currentEpg
        argArray[18] = streamTimeZone
        argArray[19] = withUrlSound
        argArray[20] = foreignPlayerKey
        argArray[21] = foreignPlayer
        argArray[22] = isValvoro
        argArray[23] = stream ?: throw Util.missingProperty("stream", "stream", reader)
        // Slots 24–26 hold placeholders null, 0 and false. Bits 24–26 of mask0 are never cleared,
        // so the constructor always replaces them with the declared ProfileType, Int and Boolean
        // defaults.
        argArray[24] = null
        argArray[25] = 0
        argArray[26] = false
        // For example, if only "image" was absent, bit 6 stays set and mask0 is -6290885 plus
        // 0x40. image then takes its default, and every other value in the array is used.
        argArray[27] = mask0
        argArray[28] = null
        // newInstance wraps any exception thrown inside the constructor in
        // InvocationTargetException, which propagates to the caller.
        return constructor.newInstance(*argArray)
    }

    /**
     * Writes 24 properties under the names in options and in the same order. The three constructor
     * parameters not read from JSON are not written, so reading this output back gives them their
     * defaults.
     */
    override fun toJson(writer: JsonWriter, value_: ChannelData?) {
        // The check runs before beginObject, so nothing has been written when a null value is
        // rejected.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("our_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.ruName)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("index")
        intAdapter.toJson(writer, value_.sortIndex)
        writer.name("public")
        booleanAdapter.toJson(writer, value_.access)
        writer.name("number")
        // Only number, image and foreignPlayer go through nullable delegates. Every other value
        // uses a non-null delegate, mirroring the null checks in fromJson.
        nullableStringAdapter.toJson(writer, value_.number)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("is_foreign")
        booleanAdapter.toJson(writer, value_.isForeign)
        writer.name("region_code")
        intAdapter.toJson(writer, value_.regionCode)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("drm_status")
        intAdapter.toJson(writer, value_.drmStatus)
        writer.name("is_federal")
        booleanAdapter.toJson(writer, value_.isFederal)
        writer.name("use_foreign_player")
        booleanAdapter.toJson(writer, value_.useForeignPlayer)
        writer.name("owner")
        stringAdapter.toJson(writer, value_.owner)
        writer.name("categories")
        listOfIntAdapter.toJson(writer, value_.categories)
        writer.name("valvoro_events_url")
        stringAdapter.toJson(writer, value_.valvoroEventsUrl)
        writer.name("hasEpg")
        booleanAdapter.toJson(writer, value_.hasEpg)
        writer.name("current")
        listOfEpgDataAdapter.toJson(writer, value_.currentEpg)
        writer.name("stimezone")
        intAdapter.toJson(writer, value_.streamTimeZone)
        writer.name("with_url_sound")
        booleanAdapter.toJson(writer, value_.withUrlSound)
        writer.name("foreign_player_key")
        booleanAdapter.toJson(writer, value_.foreignPlayerKey)
        writer.name("foreign_player")
        nullableForeignPlayerDataAdapter.toJson(writer, value_.foreignPlayer)
        writer.name("is_valvoro")
        booleanAdapter.toJson(writer, value_.isValvoro)
        writer.name("stream")
        streamDataAdapter.toJson(writer, value_.stream)
        writer.endObject()
    }
}
