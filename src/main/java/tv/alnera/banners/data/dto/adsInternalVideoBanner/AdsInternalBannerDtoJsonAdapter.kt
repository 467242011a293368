/*
 * Converts between JSON objects and AdsInternalBannerDto through Moshi, mapping snake_case keys
 * such as content_type onto the DTO's properties. fromJson walks the object once and matches each
 * key against a fixed options table. It keeps values in locals and clears a bit in an int mask for
 * each of the four defaulted properties it sees. It then calls the primary constructor when all
 * four were seen, and otherwise the reflective default-argument constructor cached in
 * constructorRef. toJson writes all eighteen keys back in the same order, and the delegate
 * adapters are fetched once, at construction, and reused on every call.
 */
package tv.alnera.banners.data.dto.adsInternalVideoBanner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsInternalBannerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsInternalBannerDto>() {

    /**
     * The position of each name here is what selectName returns, so this order must match the
     * numbered branches in fromJson; moving a name without renumbering its branch sends its value
     * to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "description",
        "title",
        "content_vertical",
        "content_horizontal",
        "button_text",
        "additional_text",
        "show_time",
        "non_skippable",
        "show_button_for_navigation",
        "type",
        "content_type",
        "pack_id",
        "url",
        "channel_id",
        "tap_area",
        "creative_id_vertical",
        "creative_id_horizontal"
    )

    /**
     * Each delegate is shared by every property of its type; for example, intAdapter also reads
     * show_time, non_skippable and tap_area. The last argument is only the property name Moshi
     * attaches to lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "showButtonForNavigation")
    /**
     * Long::class.javaObjectType requests boxed java.lang.Long, whose standard adapter accepts
     * JSON null, so pack_id and channel_id can come back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "packId")
    /**
     * Only url reads through this delegate, and a null it returns is kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "creativeIdVertical")

    @Volatile
    private var constructorRef: Constructor<AdsInternalBannerDto>? = null

    override fun fromJson(reader: JsonReader): AdsInternalBannerDto {

        // Bits are cleared for each parameter with a default value that was present in the JSON
        var mask0: Int = -1
        // Required values start as null so that a key that never appeared can be told apart and
        // reported by missingProperty when the object is built.
        var id: Int? = null
        var description: String? = null
        var title: String? = null
        var contentVertical: String? = null
        var contentHorizontal: String? = null
        var buttonText: String? = null
        var additionalText: String? = null
        var showTime: Int? = null
        var nonSkippable: Int? = null
        // Whether this value reaches the DTO is decided by bit 9 of mask0, not by the value
        // itself.
        var showButtonForNavigation: Boolean = false
        var type: String? = null
        var mediaType: String? = null
        var packId: Long? = null
        var url: String? = null
        var channelId: Long? = null
        var tapArea: Int? = null
        var creativeIdVertical: Long? = null
        var creativeIdHorizontal: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a known key or -1. A key repeated in the input is read
            // again, and its later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A key that is present with a JSON null value fails here with unexpectedNull,
                    // naming both the property and the JSON key; an absent key fails later with
                    // missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                3 -> {
                    contentVertical = stringAdapter.fromJson(reader)
                    if (contentVertical == null) {
                        throw Util.unexpectedNull("contentVertical", "content_vertical", reader)
                    }
                }
                4 -> {
                    contentHorizontal = stringAdapter.fromJson(reader)
                    if (contentHorizontal == null) {
                        throw Util.unexpectedNull("contentHorizontal", "content_horizontal", reader)
                    }
                }
                5 -> {
                    buttonText = stringAdapter.fromJson(reader)
                    if (buttonText == null) {
                        throw Util.unexpectedNull("buttonText", "button_text", reader)
                    }
                }
                6 -> {
                    additionalText = stringAdapter.fromJson(reader)
                    if (additionalText == null) {
                        throw Util.unexpectedNull("additionalText", "additional_text", reader)
                    }
                }
                7 -> {
                    showTime = intAdapter.fromJson(reader)
                    if (showTime == null) {
                        throw Util.unexpectedNull("showTime", "show_time", reader)
                    }
                }
                8 -> {
                    nonSkippable = intAdapter.fromJson(reader)
                    if (nonSkippable == null) {
                        throw Util.unexpectedNull("nonSkippable", "non_skippable", reader)
                    }
                }
                9 -> {
                    showButtonForNavigation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showButtonForNavigation", "show_button_for_navigation", reader)
                    // 0xfffffdff has only bit 9 cleared, and 9 is showButtonForNavigation's
                    // zero-based position among the constructor parameters, so this marks that
                    // argument as supplied.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                11 -> {
                    mediaType = stringAdapter.fromJson(reader)
                    if (mediaType == null) {
                        throw Util.unexpectedNull("mediaType", "content_type", reader)
                    }
                }
                12 -> {
                    // JSON null is accepted and still clears bit 12, so an explicit null overrides
                    // whatever default the constructor declares for packId.
                    packId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Same pattern for url at bit 13 and channel_id at bit 14.
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    channelId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    tapArea = intAdapter.fromJson(reader)
                    if (tapArea == null) {
                        throw Util.unexpectedNull("tapArea", "tap_area", reader)
                    }
                }
                16 -> {
                    creativeIdVertical = longAdapter.fromJson(reader)
                    if (creativeIdVertical == null) {
                        throw Util.unexpectedNull("creativeIdVertical", "creative_id_vertical", reader)
                    }
                }
                17 -> {
                    creativeIdHorizontal = longAdapter.fromJson(reader)
                    if (creativeIdHorizontal == null) {
                        throw Util.unexpectedNull("creativeIdHorizontal", "creative_id_horizontal", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped whole, nested values included, so extra fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -29185 is -1 with bits 9, 12, 13 and 14 cleared (512 + 4096 + 8192 + 16384 = 29184),
        // meaning all four defaulted keys were present and the plain constructor can take every
        // value. If only url is absent, bit 13 stays set, mask0 is -20993 and the else branch
        // runs.
        return if (mask0 == -29185) {
            // Required locals are checked again because the loop only rejects explicit nulls; a
            // key that never appeared is still null here and throws missingProperty.
            AdsInternalBannerDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                contentVertical = contentVertical ?: throw Util.missingProperty("contentVertical", "content_vertical", reader),
                contentHorizontal = contentHorizontal ?: throw Util.missingProperty("contentHorizontal", "content_horizontal", reader),
                buttonText = buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
                additionalText = additionalText ?: throw Util.missingProperty("additionalText", "additional_text", reader),
                showTime = showTime ?: throw Util.missingProperty("showTime", "show_time", reader),
                nonSkippable = nonSkippable ?: throw Util.missingProperty("nonSkippable", "non_skippable", reader),
                showButtonForNavigation = showButtonForNavigation,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                mediaType = mediaType ?: throw Util.missingProperty("mediaType", "content_type", reader),
                packId = packId,
                url = url,
                channelId = channelId,
                tapArea = tapArea ?: throw Util.missingProperty("tapArea", "tap_area", reader),
                creativeIdVertical = creativeIdVertical ?: throw Util.missingProperty("creativeIdVertical", "creative_id_vertical", reader),
                creativeIdHorizontal = creativeIdHorizontal ?: throw Util.missingProperty("creativeIdHorizontal", "creative_id_horizontal", reader)
            )
        } else {
            // The parameter list is Kotlin's default-argument constructor: the eighteen properties
            // in declaration order, then an Int mask and the marker type. Boxed Long for packId
            // and channelId and primitives elsewhere must match exactly, or getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<AdsInternalBannerDto> = this.constructorRef ?: AdsInternalBannerDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // mask0 goes in the mask slot and null in the marker slot. For each bit still set, the
            // constructor uses the default it declares, so with -20993 url takes its default while
            // the other three take the values read.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                contentVertical ?: throw Util.missingProperty("contentVertical", "content_vertical", reader),
                contentHorizontal ?: throw Util.missingProperty("contentHorizontal", "content_horizontal", reader),
                buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
                additionalText ?: throw Util.missingProperty("additionalText", "additional_text", reader),
                showTime ?: throw Util.missingProperty("showTime", "show_time", reader),
                nonSkippable ?: throw Util.missingProperty("nonSkippable", "non_skippable", reader),
                showButtonForNavigation,
                type ?: throw Util.missingProperty("type", "type", reader),
                mediaType ?: throw Util.missingProperty("mediaType", "content_type", reader),
                packId,
                url,
                channelId,
                tapArea ?: throw Util.missingProperty("tapArea", "tap_area", reader),
                creativeIdVertical ?: throw Util.missingProperty("creativeIdVertical", "creative_id_vertical", reader),
                creativeIdHorizontal ?: throw Util.missingProperty("creativeIdHorizontal", "creative_id_horizontal", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdsInternalBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eighteen keys are written in options order, even when a value equals its default;
        // packId, url and channelId pass through the nullable delegates.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content_vertical")
        stringAdapter.toJson(writer, value_.contentVertical)
        writer.name("content_horizontal")
        stringAdapter.toJson(writer, value_.contentHorizontal)
        writer.name("button_text")
        stringAdapter.toJson(writer, value_.buttonText)
        writer.name("additional_text")
        stringAdapter.toJson(writer, value_.additionalText)
        writer.name("show_time")
        intAdapter.toJson(writer, value_.showTime)
        writer.name("non_skippable")
        intAdapter.toJson(writer, value_.nonSkippable)
        writer.name("show_button_for_navigation")
        booleanAdapter.toJson(writer, value_.showButtonForNavigation)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.mediaType)
        writer.name("pack_id")
        nullableLongAdapter.toJson(writer, value_.packId)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("channel_id")
        nullableLongAdapter.toJson(writer, value_.channelId)
        writer.name("tap_area")
        intAdapter.toJson(writer, value_.tapArea)
        writer.name("creative_id_vertical")
        longAdapter.toJson(writer, value_.creativeIdVertical)
        writer.name("creative_id_horizontal")
        longAdapter.toJson(writer, value_.creativeIdHorizontal)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 is exactly the length of the resulting text, so the builder never has to
        // grow.
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("AdsInternalBannerDto")
            append(')')
        }
    }
}
