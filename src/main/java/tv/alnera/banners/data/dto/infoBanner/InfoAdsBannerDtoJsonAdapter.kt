/*
 * Converts between JSON objects with snake_case keys and InfoAdsBannerDto values in both
 * directions, using Moshi. fromJson matches each key against a fixed name table and decodes its
 * value through one of five delegate adapters held in fields. It collects the results in nullable
 * locals, then builds the DTO through the ordinary constructor, or through a reflective defaults
 * constructor driven by a bitmask when any of the three list keys was absent. toJson writes all
 * twenty properties in a fixed key order. The only mutable state is the cached reflective
 * constructor; everything else lives in locals of each call.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for InfoAdsBannerDto; one instance serves many reads and writes because per-call
 * state stays inside fromJson.
 */
@Suppress("unused")
class InfoAdsBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InfoAdsBannerDto>() {

    /**
     * The position of each name is what selectName returns: id is 0 and is_vertical is 19.
     * Reordering this list means renumbering every branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "is_onl",
        "is_arh", "type_sdk", "type_identity", "type_block", "type_device", "orientation",
        "width_percent", "max_width_percent", "code", "enable_cache", "window", "channels",
        "replacement_channel_id", "block_positions", "sort", "platform", "is_vertical")

    /**
     * Requested for the primitive long and used only for id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "url")

    /**
     * Shared by all nine Int properties, not just isOnl, whose name only labels the request.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "isOnl")

    /**
     * Used for both enable_cache and is_vertical.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "enableCache")

    /**
     * Decodes a JSON array into a List of boxed Int elements; shared by channels,
     * replacement_channel_id and block_positions.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "channels")

    @Volatile
    private var constructorRef: Constructor<InfoAdsBannerDto>? = null

    /**
     * Every non-list property must appear with a non-null value, or a JsonDataException is thrown.
     * A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): InfoAdsBannerDto {
        // Bitmask of parameters still to be defaulted. It starts with all bits set, and a bit is
        // cleared when its list key is read: bit 14 for channels, 15 for replacement_channel_id
        // and 16 for block_positions, matching their constructor parameter positions.
        var mask0 = -1
        // Null means not yet seen; because a JSON null is rejected per key, a null left here at
        // the end means the key was absent.
        var id: Long? = null
        var url: String? = null
        var isOnl: Int? = null
        var isArh: Int? = null
        var typeSdk: String? = null
        var typeIdentity: String? = null
        var typeBlock: Int? = null
        var typeDevice: Int? = null
        var orientation: Int? = null
        var widthPercent: Int? = null
        var maxWidthPercent: Int? = null
        var code: String? = null
        var enableCache: Boolean? = null
        var window: Int? = null
        var channels: List<Int>? = null
        var replacementChannelId: List<Int>? = null
        var blockPositions: List<Int>? = null
        var sort: Int? = null
        var platform: String? = null
        var isVertical: Boolean? = null
        reader.beginObject()
        // Reads keys until the object ends; selectName gives the index into options, or -1 for a
        // name not in it.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, including any nested
                    // object or array, are skipped, so extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails at once, with the Kotlin property name and the JSON key in
                    // the message.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                2 -> {
                    isOnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnl",
                        "is_onl", reader)
                }
                3 -> {
                    isArh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArh",
                        "is_arh", reader)
                }
                4 -> {
                    typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk",
                        "type_sdk", reader)
                }
                5 -> {
                    typeIdentity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeIdentity",
                        "type_identity", reader)
                }
                6 -> {
                    typeBlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeBlock",
                        "type_block", reader)
                }
                7 -> {
                    typeDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeDevice",
                        "type_device", reader)
                }
                8 -> {
                    orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
                        "orientation", reader)
                }
                9 -> {
                    widthPercent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widthPercent",
                        "width_percent", reader)
                }
                10 -> {
                    maxWidthPercent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxWidthPercent",
                        "max_width_percent", reader)
                }
                11 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                12 -> {
                    enableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableCache",
                        "enable_cache", reader)
                }
                13 -> {
                    window = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("window",
                        "window", reader)
                }
                14 -> {
                    channels = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
                        "channels", reader)
                    // Marks channels as supplied so the constructor does not substitute its
                    // default.
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    replacementChannelId = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("replacementChannelId", "replacement_channel_id",
                            reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    blockPositions = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("blockPositions", "block_positions", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort",
                        "sort", reader)
                }
                18 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                        "platform", reader)
                }
                19 -> {
                    isVertical = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVertical",
                        "is_vertical", reader)
                }
            }
        }
        // Consumes the closing brace before building, leaving the reader after this object for any
        // enclosing adapter.
        reader.endObject()
        // Equal only when all three list keys were read, since 0xfffe3fff is all ones minus bits
        // 14 to 16. Example: if replacement_channel_id is absent the mask is 0xfffebfff, bit 15
        // stays set, and the reflective path runs.
        if (mask0 == 0xfffe3fff.toInt()) {
            // Fast path through the ordinary constructor; the list casts hold because reaching
            // here means each list branch ran and rejected null.
            return InfoAdsBannerDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                isOnl = isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
                isArh = isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
                typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
                typeIdentity = typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
                typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
                typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
                orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                widthPercent = widthPercent ?: throw Util.missingProperty("widthPercent", "width_percent", reader),
                maxWidthPercent = maxWidthPercent ?: throw Util.missingProperty("maxWidthPercent", "max_width_percent", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                enableCache = enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
                window = window ?: throw Util.missingProperty("window", "window", reader),
                channels = channels as List<Int>,
                replacementChannelId = replacementChannelId as List<Int>,
                blockPositions = blockPositions as List<Int>,
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                isVertical = isVertical ?: throw Util.missingProperty("isVertical", "is_vertical", reader)
            )
        } else {
            // The signature is the twenty property types in declaration order plus an Int mask and
            // the marker type, the shape of the synthetic constructor Kotlin emits for default
            // arguments. Changing a property's type or order in InfoAdsBannerDto requires updating
            // this list.
            val localConstructor: Constructor<InfoAdsBannerDto> =
                this.constructorRef ?: InfoAdsBannerDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Caches the lookup; concurrent first calls may each perform it, and the value
                    // written last is kept.
                    this.constructorRef = it
                }
            // Lists may be null here, and their set mask bits tell the constructor to use its
            // defaults for those positions; the trailing null fills the marker parameter. An
            // exception inside the constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
                isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
                typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
                typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
                typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
                typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
                orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                widthPercent ?: throw Util.missingProperty("widthPercent", "width_percent", reader),
                maxWidthPercent ?: throw Util.missingProperty("maxWidthPercent", "max_width_percent", reader),
                code ?: throw Util.missingProperty("code", "code", reader),
                enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
                window ?: throw Util.missingProperty("window", "window", reader),
                channels,
                replacementChannelId,
                blockPositions,
                sort ?: throw Util.missingProperty("sort", "sort", reader),
                platform ?: throw Util.missingProperty("platform", "platform", reader),
                isVertical ?: throw Util.missingProperty("isVertical", "is_vertical", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, including lists that equal their defaults, so the output always
     * carries all twenty keys in the order below.
     */
    override fun toJson(writer: JsonWriter, value_: InfoAdsBannerDto?) {
        // Null is refused here; a caller that needs a JSON null must use the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("is_onl")
        intAdapter.toJson(writer, value_.isOnl)
        writer.name("is_arh")
        intAdapter.toJson(writer, value_.isArh)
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
        writer.name("width_percent")
        intAdapter.toJson(writer, value_.widthPercent)
        writer.name("max_width_percent")
        intAdapter.toJson(writer, value_.maxWidthPercent)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("enable_cache")
        booleanAdapter.toJson(writer, value_.enableCache)
        writer.name("window")
        intAdapter.toJson(writer, value_.window)
        writer.name("channels")
        listOfIntAdapter.toJson(writer, value_.channels)
        writer.name("replacement_channel_id")
        listOfIntAdapter.toJson(writer, value_.replacementChannelId)
        writer.name("block_positions")
        listOfIntAdapter.toJson(writer, value_.blockPositions)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("is_vertical")
        booleanAdapter.toJson(writer, value_.isVertical)
        writer.endObject()
    }

    /**
     * Text shown when the adapter is printed, for example in Moshi error output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(InfoAdsBannerDto)"
}
