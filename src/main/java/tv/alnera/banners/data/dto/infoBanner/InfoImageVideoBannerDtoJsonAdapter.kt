/*
 * Converts InfoImageVideoBannerDto to and from a JSON object with Moshi, mapping each snake_case
 * key to a constructor property. fromJson reads keys in any order and dispatches on the index
 * selectName returns from options to one of the delegate adapters built once in the constructor.
 * Along the way it records in mask0 which defaulted properties appeared. After the object ends it
 * calls the primary constructor when every defaulted property was present. Otherwise it calls the
 * Kotlin default-arguments constructor, found by reflection and cached in constructorRef, passing
 * mask0 so the missing properties take their declared defaults. toJson writes every property back
 * under the same keys.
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
 * The moshi argument is used only while the delegate adapters are being initialised and is not
 * kept as a property.
 */
class InfoImageVideoBannerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InfoImageVideoBannerDto>() {

    /**
     * The position of each key is the index fromJson switches on and also the bit it clears in
     * mask0, so reordering or inserting keys means updating both the when branches and the mask
     * constant. description_ru and title_ru feed the description and title properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "description_ru",
        "title_ru",
        "image",
        "image_horizontal",
        "button_text",
        "additional_text",
        "show_time",
        "non_skippable",
        "show_button_for_navigation",
        "type",
        "pack_id",
        "url",
        "internal_url",
        "media_type",
        "tap_area",
        "playlists",
        "creative_id_vertical",
        "creative_id_horizontal",
    )
    override fun toString(): String = "GeneratedJsonAdapter(${InfoImageVideoBannerDto::class.java.simpleName})"

    /**
     * One instance serves id, description, title and buttonText. Because it is non-nullable, each
     * use in fromJson turns a JSON null into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by every optional string property. An explicit JSON null comes back as null instead
     * of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageOrVideoVertical")

    /**
     * Uses the boxed Integer type so that a null show_time can be represented.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "showTime")

    /**
     * Shared by non_skippable and tap_area. A JSON null read through it is rejected in fromJson
     * with unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "nonSkippable")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showButtonForNavigation")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "packId")

    /**
     * Built as a parameterized List<PlaylistsDto> type, so each element is decoded by whatever
     * adapter Moshi resolves for PlaylistsDto.
     */
    private val nullableListOfPlaylistsDtoAdapter: JsonAdapter<List<PlaylistsDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PlaylistsDto::class.java),
            emptySet(),
            "playlists",
        )

    /**
     * Shared by both creative ids, which are required and non-nullable.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "creativeIdVertical")

    /**
     * Filled lazily on the first fromJson call that needs the default-arguments constructor.
     * Volatile lets other threads see the cached value; two first calls may each look it up, and
     * the later write simply replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<InfoImageVideoBannerDto>? = null

    /**
     * Required properties (id, tapArea, both creative ids) are checked only after the whole object
     * is read, so a missing one fails with missingProperty while an explicit null fails
     * immediately with unexpectedNull. If a key repeats, the later value overwrites the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): InfoImageVideoBannerDto {
        var id: String? = null
        var description: String? = null
        var title: String? = null
        var imageOrVideoVertical: String? = null
        var imageOrVideoHorizontal: String? = null
        var buttonText: String? = null
        var additionalText: String? = null
        var showTime: Int? = null
        // Starting these at 0 and false keeps the primitive int and boolean constructor slots from
        // receiving null when their keys are absent.
        var nonSkippable: Int? = 0
        var showButtonForNavigation: Boolean? = false
        var type: String? = null
        var packId: Long? = null
        var url: String? = null
        var internalUrl: String? = null
        var mediaType: String? = null
        var tapArea: Int? = null
        var playlists: List<PlaylistsDto>? = null
        var creativeIdVertical: Long? = null
        var creativeIdHorizontal: Long? = null
        // A cleared bit marks a defaulted constructor parameter that was read from the JSON.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description_ru", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title_ru", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                // An explicit JSON null still clears the bit, so the property becomes null instead
                // of taking its declared default.
                3 -> {
                    imageOrVideoVertical = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    imageOrVideoHorizontal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    buttonText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buttonText", "button_text", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    additionalText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    showTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    nonSkippable = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nonSkippable", "non_skippable", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    showButtonForNavigation = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showButtonForNavigation", "show_button_for_navigation", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    packId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    internalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                // mediaType clears no mask bit, so when its key is absent it is passed as null on
                // both construction paths.
                14 -> mediaType = nullableStringAdapter.fromJson(reader)
                // tap_area is required, yet its branch clears no bit; absence is caught at
                // construction time.
                15 -> tapArea = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tapArea", "tap_area", reader)
                16 -> {
                    playlists = nullableListOfPlaylistsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> creativeIdVertical = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creativeIdVertical", "creative_id_vertical", reader)
                18 -> creativeIdHorizontal = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creativeIdHorizontal", "creative_id_horizontal", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters were present, so the primary constructor can be used.
        if (mask0 == -81919) {
            // Clearing bits 1 through 13 and bit 16 removes 16382 + 65536 = 81918 from -1, giving
            // -81919. Each cast below holds because its bit is cleared only after a non-null value
            // was assigned.
            return InfoImageVideoBannerDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                description = description as String,
                title = title as String,
                imageOrVideoVertical = imageOrVideoVertical,
                imageOrVideoHorizontal = imageOrVideoHorizontal,
                buttonText = buttonText as String,
                additionalText = additionalText,
                showTime = showTime,
                nonSkippable = nonSkippable as Int,
                showButtonForNavigation = showButtonForNavigation as Boolean,
                type = type,
                packId = packId,
                url = url,
                internalUrl = internalUrl,
                mediaType = mediaType,
                tapArea = tapArea ?: throw Util.missingProperty("tapArea", "tap_area", reader),
                playlists = playlists,
                creativeIdVertical = creativeIdVertical
                    ?: throw Util.missingProperty("creativeIdVertical", "creative_id_vertical", reader),
                creativeIdHorizontal = creativeIdHorizontal
                    ?: throw Util.missingProperty("creativeIdHorizontal", "creative_id_horizontal", reader),
            )
        }
        // The parameter list mirrors the default-arguments constructor: the 19 properties, with
        // primitive types for non-null Int, Long and Boolean, then the Int mask and the marker.
        // For example, an object lacking title_ru leaves bit 2 set, so mask0 is -81915 and this
        // path is taken.
        val localConstructor: Constructor<InfoImageVideoBannerDto> = this.constructorRef
            ?: InfoImageVideoBannerDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Slots whose mask bit is still set are ignored by the constructor in favour of their
        // defaults, so the nulls in them do no harm. Required properties are still checked here.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            description,
            title,
            imageOrVideoVertical,
            imageOrVideoHorizontal,
            buttonText,
            additionalText,
            showTime,
            nonSkippable,
            showButtonForNavigation,
            type,
            packId,
            url,
            internalUrl,
            mediaType,
            tapArea ?: throw Util.missingProperty("tapArea", "tap_area", reader),
            playlists,
            creativeIdVertical ?: throw Util.missingProperty("creativeIdVertical", "creative_id_vertical", reader),
            creativeIdHorizontal
                ?: throw Util.missingProperty("creativeIdHorizontal", "creative_id_horizontal", reader),
            mask0,
            null,
        )
    }

    /**
     * Throws on a null value instead of writing JSON null. It writes all 19 keys in options order,
     * so anything fromJson accepts with every key present is written back with the same key set.
     */
    override fun toJson(writer: JsonWriter, value_: InfoImageVideoBannerDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("description_ru")
        stringAdapter.toJson(writer, value_.description)
        writer.name("title_ru")
        stringAdapter.toJson(writer, value_.title)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.imageOrVideoVertical)
        writer.name("image_horizontal")
        nullableStringAdapter.toJson(writer, value_.imageOrVideoHorizontal)
        writer.name("button_text")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("additional_text")
        nullableStringAdapter.toJson(writer, value_.additionalText)
        writer.name("show_time")
        nullableIntAdapter.toJson(writer, value_.showTime)
        writer.name("non_skippable")
        intAdapter.toJson(writer, value_.nonSkippable)
        writer.name("show_button_for_navigation")
        booleanAdapter.toJson(writer, value_.showButtonForNavigation)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("pack_id")
        nullableLongAdapter.toJson(writer, value_.packId)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("internal_url")
        nullableStringAdapter.toJson(writer, value_.internalUrl)
        writer.name("media_type")
        nullableStringAdapter.toJson(writer, value_.mediaType)
        writer.name("tap_area")
        intAdapter.toJson(writer, value_.tapArea)
        writer.name("playlists")
        nullableListOfPlaylistsDtoAdapter.toJson(writer, value_.playlists)
        writer.name("creative_id_vertical")
        longAdapter.toJson(writer, value_.creativeIdVertical)
        writer.name("creative_id_horizontal")
        longAdapter.toJson(writer, value_.creativeIdHorizontal)
        writer.endObject()
    }
}
