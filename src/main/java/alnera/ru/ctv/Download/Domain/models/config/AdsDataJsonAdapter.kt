/*
 * Converts between JSON objects and AdsData with Moshi, reading each known key through a delegate
 * adapter for its type and writing all eighteen keys back. fromJson gathers values into local
 * nullables and checks null and presence rules. It then builds the object in one of two ways: the
 * regular constructor when adParams, owner and typeAds all appeared, or otherwise the synthetic
 * default-argument constructor, called reflectively and steered by a bit mask. The only state kept
 * between calls is that constructor, looked up once and cached. toJson writes keys under the same
 * names and in the same order as the options table.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.AdsData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are obtained once from the given Moshi instance and shared by every field of
 * their type, so calls keep no per-call state apart from the cached constructor.
 */
class AdsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsData>() {

    /**
     * Order matters: selectName returns the index of the matched key in this list, and the when
     * branches in fromJson are keyed by those indices, so inserting a name shifts every later
     * branch. These are JSON names, which differ from property names for is_onl, is_arh and the
     * snake_case keys.
     */
    private val options = JsonReader.Options.of("id",
        "url", "is_onl", "is_arh", "type_sdk", "type_identity", "type_block", "type_device", "orientation",
        "code", "enable_cache",  "window", "channels", "sort", "width_percent", "ad_params", "owner", "typeAds")

    /**
     * The last argument of each lookup is a field name Moshi can use in error messages; this
     * adapter serves every string field that must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by the seven Int fields: online, archive, typeBlock, typeDevice, orientation, window
     * and sort.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "online")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enableCache")

    /**
     * The element type is the boxed Integer because a generic List cannot hold primitives.
     */
    private val listOfIntAdapter = moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "channels")

    /**
     * Boxed Double so width_percent can hold JSON null; in fromJson only this field and owner
     * accept null without throwing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "widthPercent")

    private val mapOfStringStringAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),emptySet(), "adParams")

    /**
     * Kept apart from stringAdapter because owner is the only string field allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "owner")

    /**
     * The reflective constructor is looked up on first need and cached. Volatile makes the cached
     * reference visible across threads, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdsData>? = null

    /**
     * Each value lands in a local nullable so a missing key can be told apart from a present one
     * until the object ends; a key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): AdsData {
        var id: String? = null
        var url: String? = null
        var online: Int? = null
        var archive: Int? = null
        var typeSdk: String? = null
        var typeIdentity: String? = null
        var typeBlock: Int? = null
        var typeDevice: Int? = null
        var orientation: Int? = null
        var code: String? = null
        var enableCache: Boolean? = null
        var window: Int? = null
        var channels: List<Int>? = null
        var sort: Int? = null
        var widthPercent: Double? = null
        var adParams: Map<String, String>? = null
        var owner: String? = null
        var typeAds: String? = null

        // Set bits mark constructor parameters that keep their default values
        var mask = -1

        // beginObject and endObject make the reader fail on input that is not a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields in
            // the input are tolerated.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails at once with a
                    // JsonDataException naming both the property and its JSON key.
                    id = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("url", "url", reader)
                }
                2 -> {
                    online = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("online", "is_onl", reader)
                }
                3 -> {
                    archive = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("archive", "is_arh", reader)
                }
                4 -> {
                    typeSdk = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("typeSdk", "type_sdk", reader)
                }
                5 -> {
                    typeIdentity = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("typeIdentity", "type_identity", reader)
                }
                6 -> {
                    typeBlock = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("typeBlock", "type_block", reader)
                }
                7 -> {
                    typeDevice = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("typeDevice", "type_device", reader)
                }
                8 -> {
                    orientation = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("orientation", "orientation", reader)
                }
                9 -> {
                    code = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("code", "code", reader)
                }
                10 -> {
                    enableCache = booleanAdapter.fromJson(reader)?:throw Util.unexpectedNull("enableCache", "enable_cache", reader)
                }
                11 -> {
                    window = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("window", "window", reader)
                }
                12 -> {
                    channels = listOfIntAdapter.fromJson(reader)?:throw Util.unexpectedNull("channels", "channels", reader)
                }
                13 -> {
                    sort = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("sort", "sort", reader)
                }
                14 -> {
                    // No null check: an explicit null and a missing key both leave widthPercent
                    // null.
                    widthPercent = nullableDoubleAdapter.fromJson(reader)
                }
                15 -> {
                    adParams = mapOfStringStringAdapter.fromJson(reader)?:throw Util.unexpectedNull("adParams", "ad_params", reader)
                    // Bit 16 is cleared for adParams, one of the three trailing parameters whose
                    // presence picks the constructor path below.
                    mask = mask and 0x00010000.inv()
                }
                16 -> {
                    // The bit is cleared inside also, so an explicit null owner still counts as
                    // present and is passed as null instead of taking the default.
                    owner = nullableStringAdapter.fromJson(reader).also {
                        mask = mask and 0x00020000.inv()
                    }
                }
                17 -> {
                    typeAds = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("typeAds", "typeAds", reader)
                    mask = mask and 0x00040000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 16, 17 and 18 cleared is 0xFFF8FFFF, meaning adParams, owner and typeAds
        // all appeared. Example: if owner is absent, only 0x10000 and 0x40000 are cleared, giving
        // 0xFFFAFFFF, so the reflective path runs and owner takes its default. A missing required
        // field throws missingProperty on either path.
        if (mask == 0xFFF8FFFF.toInt()) {
            return AdsData(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                online = online ?: throw Util.missingProperty("online", "is_onl", reader),
                archive = archive ?: throw Util.missingProperty("archive", "is_arh", reader),
                typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
                typeIdentity = typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
                typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
                typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
                orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                enableCache = enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
                window = window ?: throw Util.missingProperty("window", "window", reader),
                channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                widthPercent = widthPercent,
                adParams = adParams as Map<String, String>,
                owner = owner,
                typeAds = typeAds as String
            )
        } else {
            // Looks up the constructor Kotlin generates for default arguments: the declared
            // parameter types in order, then the int mask and the DefaultConstructorMarker. The
            // list must match AdsData's parameters exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: AdsData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Double::class.javaObjectType, Map::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The leading 0 fills the first constructor parameter, which the regular call above
            // never names; bit 0 stays set in the mask, so that parameter takes its default. The
            // marker argument is always null.
            return localConstructor.newInstance(
                0,
                id ?: throw Util.missingProperty("id", "id", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                online ?: throw Util.missingProperty("online", "is_onl", reader),
                archive ?: throw Util.missingProperty("archive", "is_arh", reader),
                typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
                typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
                typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
                typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
                orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                code ?: throw Util.missingProperty("code", "code", reader),
                enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
                window ?: throw Util.missingProperty("window", "window", reader),
                channels ?: throw Util.missingProperty("channels", "channels", reader),
                sort ?: throw Util.missingProperty("sort", "sort", reader),
                widthPercent,
                adParams,
                owner,
                typeAds,
                mask,  /*DefaultConstructorMarker*/null)
        }
    }

    /**
     * Writes every property under the JSON names fromJson reads, so the output can be read back by
     * this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: AdsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("is_onl")
        intAdapter.toJson(writer, value_.online)
        writer.name("is_arh")
        intAdapter.toJson(writer, value_.archive)
        writer.name("type_sdk")
        stringAdapter.toJson(writer, value_.typeSdk)
        writer.name("type_identity")
        stringAdapter.toJson(writer, value_.typeIdentity)
        writer.name("type_block")
        intAdapter.toJson(writer, value_.typeBlock)
        writer.name("type_device")
        intAdapter.toJson(writer, value_.typeDevice)
        writer.name("orientation")
        intAdapter.toJson(writer, value_.orientation)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("enable_cache")
        booleanAdapter.toJson(writer, value_.enableCache)
        writer.name("window")
        intAdapter.toJson(writer, value_.window)
        writer.name("channels")
        listOfIntAdapter.toJson(writer, value_.channels)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("width_percent")
        // widthPercent and owner go through nullable adapters; whether a null one is written as a
        // key with a null value depends on the writer's serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value_.widthPercent)
        writer.name("ad_params")
        mapOfStringStringAdapter.toJson(writer, value_.adParams)
        writer.name("owner")
        nullableStringAdapter.toJson(writer, value_.owner)
        writer.name("typeAds")
        stringAdapter.toJson(writer, value_.typeAds)
        writer.endObject()
    }

    /**
     * A fixed label that identifies this adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AdsData)"
    }

}
