/*
 * Converts between a JSON channel object and ChannelData with Moshi, mapping snake_case keys to
 * Kotlin properties. fromJson reads each key through the options table into a local variable. It
 * also clears bits in two masks to record which defaultable constructor parameters were supplied.
 * If every such parameter was supplied, it calls the primary constructor directly. Otherwise it
 * calls the synthetic defaults constructor, found by reflection and cached in constructorRef.
 * category is not a constructor argument and is set on the built object afterwards, while toJson
 * writes every property back under the same keys.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to look up the delegate adapters. After that, the only
 * state kept between calls is the cached constructor.
 */
class ChannelDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelData>() {

    /**
     * selectName returns a key's position in this list, so the order must stay in step with the
     * when branches in fromJson. These positions are not constructor parameter positions: for
     * example, use_external_player is option 23 but clears bit 25 of mask0.
     */
    private val options = JsonReader.Options.of(
        "our_id", "name_ru", "address", "index", "public", "number", "image",
        "is_foreign", "region_code", "sort", "drm_status", "is_federal",
        "use_foreign_player", "owner", "categories", "valvoro_events_url", "hasEpg",
        "stimezone", "with_url_sound", "foreign_player_key", "foreign_player",
        "is_valvoro", "stream", "use_external_player", "external_player_code",
        "drm", "day_archive", "with_archive", "url_archive",
        "first_viewed_channel_is_allowed", "mediascope67_counter", "category",
    )

    /**
     * Each delegate serves every property of its type, and the name argument is just one property
     * that uses it. The non-null delegates return null only for an explicit JSON null, which
     * fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "sortIndex")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "access")
    /**
     * Used only where a JSON null is accepted as a value (number, image, url_archive), so no
     * unexpectedNull check follows its reads.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "number")
    /**
     * Int::class.javaObjectType gives the boxed Integer element type, because list elements cannot
     * be primitive ints.
     */
    private val listOfIntAdapter = moshi.adapter<List<Int>>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "categories",
    )
    private val nullableForeignPlayerDataAdapter = moshi.adapter<ForeignPlayerData?>(
        ForeignPlayerData::class.java, emptySet(), "foreignPlayer",
    )
    private val streamDataAdapter = moshi.adapter<StreamData>(StreamData::class.java, emptySet(), "stream")
    private val playlistCategoryAdapter = moshi.adapter<PlaylistCategory>(
        PlaylistCategory::class.java, emptySet(), "category",
    )

    @Volatile
    private var constructorRef: Constructor<ChannelData>? = null

    /**
     * Consumes exactly one JSON object. It throws missingProperty for an absent required key and
     * unexpectedNull when a non-null property is given JSON null; both carry the Kotlin name, the
     * JSON name and the reader's path.
     */
    override fun fromJson(reader: JsonReader): ChannelData {
        // Required values start as null so that their absence can be detected after the loop.
        // Defaultable primitives start with placeholders that the defaults constructor ignores
        // while their mask bit is still set.
        var id: String? = null
        var ruName: String? = null
        var address: String? = null
        var sortIndex: Int? = null
        var access: Boolean? = null
        var number: String? = null
        var image: String? = null
        var isForeign: Boolean = false
        var regionCode: Int = 0
        var sort: Int? = null
        var drmStatus: Int = 0
        var isFederal: Boolean = false
        var useForeignPlayer: Boolean = false
        var owner: String? = null
        var categories: List<Int>? = null
        var valvoroEventsUrl: String? = null
        var hasEpg: Boolean = false
        var streamTimeZone: Int = 0
        var withUrlSound: Boolean = false
        var foreignPlayerKey: Boolean = false
        var foreignPlayer: ForeignPlayerData? = null
        var isValvoro: Boolean = false
        var stream: StreamData? = null
        var useExternalPlayer: Boolean = false
        var externalPlayerCode: String? = null
        var drm: Boolean = false
        var dayArchive: Int = 0
        var withArchive: Boolean = false
        var urlArchive: String? = null
        var firstViewedChannelIsAllowed: Boolean = false
        var mediascope67counter: String? = null
        var category: PlaylistCategory? = null
        // Bit n set = constructor parameter n still needs its default value
        var mask0 = -1
        // Holds parameters from position 32 on: bit 0 is first_viewed_channel_is_allowed
        // (parameter 32) and bit 1 is mediascope67_counter (parameter 33).
        var mask1 = -1

        reader.beginObject()
        // A key that appears twice overwrites the earlier value, and its mask bit is simply
        // cleared again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When nothing matches, selectName consumes no name, so the name and then its
                    // value must both be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required keys such as our_id clear no mask bit. An explicit null fails right
                // here, while an absent key fails after the loop.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "our_id", reader)
                1 -> ruName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ruName", "name_ru", reader)
                2 -> {
                    address = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("address", "address", reader)
                    // Bit 2 is address's constructor position. The bit is cleared only after a
                    // non-null read, so address!! in the direct branch cannot fail.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> sortIndex = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sortIndex", "index", reader)
                4 -> access = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("access", "public", reader)
                // number, and foreign_player further down, clear no mask bit and accept null;
                // their locals stay null when the key is absent.
                5 -> number = nullableStringAdapter.fromJson(reader)
                6 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when image is null, so an explicit null overrides
                    // the parameter's default. An absent key leaves the choice to the constructor.
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    isForeign = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isForeign", "is_foreign", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    regionCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("regionCode", "region_code", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> sort = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sort", "sort", reader)
                10 -> {
                    drmStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("drmStatus", "drm_status", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    isFederal = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFederal", "is_federal", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    useForeignPlayer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("useForeignPlayer", "use_foreign_player", reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    owner = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("owner", "owner", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    categories = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categories", "categories", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    valvoroEventsUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("valvoroEventsUrl", "valvoro_events_url", reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    hasEpg = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasEpg", "hasEpg", reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    streamTimeZone = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("streamTimeZone", "stimezone", reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    withUrlSound = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("withUrlSound", "with_url_sound", reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    foreignPlayerKey = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("foreignPlayerKey", "foreign_player_key", reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> foreignPlayer = nullableForeignPlayerDataAdapter.fromJson(reader)
                21 -> {
                    isValvoro = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isValvoro", "is_valvoro", reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                // stream has no mask bit, so a missing stream key always ends in missingProperty.
                22 -> stream = streamDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stream", "stream", reader)
                23 -> {
                    useExternalPlayer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("useExternalPlayer", "use_external_player", reader)
                    // The bit is 25, not 23, because constructor parameters 23 and 24 are never
                    // read from JSON and sit before this one.
                    mask0 = mask0 and 0x02000000.inv()
                }
                24 -> {
                    externalPlayerCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("externalPlayerCode", "external_player_code", reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                25 -> {
                    drm = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("drm", "drm", reader)
                    mask0 = mask0 and 0x08000000.inv()
                }
                26 -> {
                    dayArchive = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dayArchive", "day_archive", reader)
                    // The bit is 29 because parameter 28 is another constructor argument that is
                    // never read from JSON.
                    mask0 = mask0 and 0x20000000.inv()
                }
                27 -> {
                    withArchive = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("withArchive", "with_archive", reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                28 -> {
                    urlArchive = nullableStringAdapter.fromJson(reader)
                    // Int.MAX_VALUE has every bit set except bit 31, so this clears the sign bit,
                    // which stands for url_archive, parameter 31.
                    mask0 = mask0 and Int.MAX_VALUE
                }
                29 -> {
                    firstViewedChannelIsAllowed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "firstViewedChannelIsAllowed",
                            "first_viewed_channel_is_allowed",
                            reader,
                        )
                    // Parameters past 31 do not fit in mask0, so this key and mediascope67_counter
                    // clear bits in mask1 instead.
                    mask1 = mask1 and 0x00000001.inv()
                }
                30 -> {
                    mediascope67counter = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "mediascope67counter",
                            "mediascope67_counter",
                            reader,
                        )
                    mask1 = mask1 and 0x00000002.inv()
                }
                // Read like a required value, but not passed to either constructor; it is applied
                // to the result at the end.
                31 -> category = playlistCategoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category", "category", reader)
            }
        }
        // Pairs with beginObject and leaves the reader just past this object, ready for the next
        // value in any enclosing array.
        reader.endObject()

        // The constant keeps set only the bits this method never clears: the required parameters,
        // number, foreignPlayer, and parameters 23, 24 and 28. Equality therefore means every
        // defaultable key in mask0 was present, and mask1 equal to ~3 means both of its bits were
        // cleared. Example: if only image is missing, bit 6 stays set, mask0 becomes 0x11D0027B,
        // and the reflective branch runs.
        val result = if (mask0 == 0x11D0023B && mask1 == 0x00000003.inv()) {
            // Every !! here is on a value whose bit was cleared after a non-null read. Parameters
            // 23, 24 and 28 are left out, so they take their declared defaults.
            ChannelData(
                id = id ?: throw Util.missingProperty("id", "our_id", reader),
                ruName = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
                address = address!!,
                sortIndex = sortIndex ?: throw Util.missingProperty("sortIndex", "index", reader),
                access = access ?: throw Util.missingProperty("access", "public", reader),
                number = number,
                image = image,
                isForeign = isForeign,
                regionCode = regionCode,
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                drmStatus = drmStatus,
                isFederal = isFederal,
                useForeignPlayer = useForeignPlayer,
                owner = owner!!,
                categories = categories!!,
                valvoroEventsUrl = valvoroEventsUrl!!,
                hasEpg = hasEpg,
                streamTimeZone = streamTimeZone,
                withUrlSound = withUrlSound,
                foreignPlayerKey = foreignPlayerKey,
                foreignPlayer = foreignPlayer,
                isValvoro = isValvoro,
                stream = stream ?: throw Util.missingProperty("stream", "stream", reader),
                useExternalPlayer = useExternalPlayer,
                externalPlayerCode = externalPlayerCode!!,
                drm = drm,
                dayArchive = dayArchive,
                withArchive = withArchive,
                urlArchive = urlArchive,
                firstViewedChannelIsAllowed = firstViewedChannelIsAllowed,
                mediascope67counter = mediascope67counter!!,
            )
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments. Its
            // parameters are all declared parameters in order, then one Int mask per 32
            // parameters, then DefaultConstructorMarker.
            val localConstructor = constructorRef ?: run {
                val defaultPrimitives = ChannelData::class.java.getDeclaredConstructor(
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
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    ForeignPlayerData::class.java,
                    Boolean::class.javaPrimitiveType,
                    StreamData::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                // Cached so that later calls skip the reflective lookup.
                constructorRef = defaultPrimitives
                defaultPrimitives
            }
            // Arguments follow constructor order exactly. Any parameter with a default whose bit
            // is still set gets that default instead of what is passed here. This covers nulls for
            // absent address or owner and the literals 0, false and null for parameters 23, 24 and
            // 28. The trailing null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "our_id", reader),
                ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
                address,
                sortIndex ?: throw Util.missingProperty("sortIndex", "index", reader),
                access ?: throw Util.missingProperty("access", "public", reader),
                number,
                image,
                isForeign,
                regionCode,
                sort ?: throw Util.missingProperty("sort", "sort", reader),
                drmStatus,
                isFederal,
                useForeignPlayer,
                owner,
                categories,
                valvoroEventsUrl,
                hasEpg,
                streamTimeZone,
                withUrlSound,
                foreignPlayerKey,
                foreignPlayer,
                isValvoro,
                stream ?: throw Util.missingProperty("stream", "stream", reader),
                0,
                false,
                useExternalPlayer,
                externalPlayerCode,
                drm,
                null,
                dayArchive,
                withArchive,
                urlArchive,
                firstViewedChannelIsAllowed,
                mediascope67counter,
                mask0,
                mask1,
                null,
            )
        }
        // The JSON category replaces the constructor's value only when the key was present;
        // otherwise result.category stays as the constructor set it.
        result.category = category ?: result.category
        return result
    }

    /**
     * Writes every key that fromJson reads, category included, in the same order as options.
     * Nullable properties go through the nullable delegates.
     */
    override fun toJson(writer: JsonWriter, value: ChannelData?) {
        // Rejects a null ChannelData, so callers that need to write null must use nullSafe() on
        // this adapter.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("our_id"); stringAdapter.toJson(writer, value.id)
        writer.name("name_ru"); stringAdapter.toJson(writer, value.ruName)
        writer.name("address"); stringAdapter.toJson(writer, value.address)
        writer.name("index"); intAdapter.toJson(writer, value.sortIndex)
        writer.name("public"); booleanAdapter.toJson(writer, value.access)
        writer.name("number"); nullableStringAdapter.toJson(writer, value.number)
        writer.name("image"); nullableStringAdapter.toJson(writer, value.image)
        writer.name("is_foreign"); booleanAdapter.toJson(writer, value.isForeign)
        writer.name("region_code"); intAdapter.toJson(writer, value.regionCode)
        writer.name("sort"); intAdapter.toJson(writer, value.sort)
        writer.name("drm_status"); intAdapter.toJson(writer, value.drmStatus)
        writer.name("is_federal"); booleanAdapter.toJson(writer, value.isFederal)
        writer.name("use_foreign_player"); booleanAdapter.toJson(writer, value.useForeignPlayer)
        writer.name("owner"); stringAdapter.toJson(writer, value.owner)
        writer.name("categories"); listOfIntAdapter.toJson(writer, value.categories)
        writer.name("valvoro_events_url"); stringAdapter.toJson(writer, value.valvoroEventsUrl)
        writer.name("hasEpg"); booleanAdapter.toJson(writer, value.hasEpg)
        writer.name("stimezone"); intAdapter.toJson(writer, value.streamTimeZone)
        writer.name("with_url_sound"); booleanAdapter.toJson(writer, value.withUrlSound)
        writer.name("foreign_player_key"); booleanAdapter.toJson(writer, value.foreignPlayerKey)
        writer.name("foreign_player"); nullableForeignPlayerDataAdapter.toJson(writer, value.foreignPlayer)
        writer.name("is_valvoro"); booleanAdapter.toJson(writer, value.isValvoro)
        writer.name("stream"); streamDataAdapter.toJson(writer, value.stream)
        writer.name("use_external_player"); booleanAdapter.toJson(writer, value.useExternalPlayer)
        writer.name("external_player_code"); stringAdapter.toJson(writer, value.externalPlayerCode)
        writer.name("drm"); booleanAdapter.toJson(writer, value.drm)
        writer.name("day_archive"); intAdapter.toJson(writer, value.dayArchive)
        writer.name("with_archive"); booleanAdapter.toJson(writer, value.withArchive)
        writer.name("url_archive"); nullableStringAdapter.toJson(writer, value.urlArchive)
        writer.name("first_viewed_channel_is_allowed"); booleanAdapter.toJson(writer, value.firstViewedChannelIsAllowed)
        writer.name("mediascope67_counter"); stringAdapter.toJson(writer, value.mediascope67counter)
        writer.name("category"); playlistCategoryAdapter.toJson(writer, value.category)
        writer.endObject()
    }

    /**
     * Gives a readable name when the adapter itself is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ChannelData)"
}
