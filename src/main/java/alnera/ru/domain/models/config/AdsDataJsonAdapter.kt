/*
 * Converts AdsData to and from JSON objects with Moshi, mapping JSON keys onto the constructor's
 * named properties. fromJson reads each key by its index in options into a local variable, and
 * uses a bitmask to record which of the last four properties appeared. If all four appeared it
 * calls the constructor directly; otherwise it calls a cached reflective default-argument
 * constructor so that AdsData fills in the missing ones. Required properties fail on an explicit
 * JSON null while the value is read, and fail on an absent key only after the object closes.
 * toJson writes every property back under the same keys.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here to fetch the delegate adapters, so one adapter instance can
 * serve repeated reads and writes.
 */
class AdsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsData>() {

    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson match those numbers. Inserting or reordering a name means renumbering the branches,
     * and also the mask bits used for ad_params through is_send_to_monitoring.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "url", "is_onl", "is_arh", "type_sdk",
        "type_identity", "type_block", "type_device", "orientation", "code",
        "enable_cache", "window", "channels", "sort", "width_percent",
        "max_width_percent", "ad_params", "owner", "typeAds", "is_send_to_monitoring"
    )
    /**
     * This single adapter reads and writes every non-null String property: id, url, typeSdk,
     * typeIdentity, code and typeAds.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "online")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enableCache")
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "channels"
    )
    /**
     * Serves both width_percent and max_width_percent, which may be JSON null or absent without
     * any error.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "widthPercent")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "adParams"
    )
    /**
     * Kept apart from stringAdapter so that owner can store a JSON null instead of rejecting it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "owner"
    )

    @Volatile
    private var constructorRef: Constructor<AdsData>? = null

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
        var maxWidthPercent: Double? = null
        var adParams: Map<String, String>? = null
        var owner: String? = null
        var typeAds: String? = null
        // Starts as false, not null. If the key is absent its mask bit stays set, so AdsData's
        // default is used instead of this value.
        var isSendToMonitoring: Boolean? = false

        reader.beginObject()
        // Every bit starts set. Reading ad_params, owner, typeAds or is_send_to_monitoring clears
        // bit 17, 18, 19 or 20, the same positions those arguments take in newInstance below. A
        // bit still set tells the constructor to use its default.
        var mask = -1

        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier. Only the last occurrence counts.
            when (reader.selectName(options)) {
                // For each required property, an explicit JSON null throws unexpectedNull at once,
                // naming both the property and the JSON key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
                2 -> online =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("online", "is_onl", reader)

                3 -> archive =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("archive", "is_arh", reader)

                4 -> typeSdk =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("typeSdk", "type_sdk", reader)

                5 -> typeIdentity =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("typeIdentity", "type_identity", reader)

                6 -> typeBlock =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("typeBlock", "type_block", reader)

                7 -> typeDevice =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("typeDevice", "type_device", reader)

                8 -> orientation =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("orientation", "orientation", reader)

                9 -> code =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)

                10 -> enableCache =
                    booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enableCache", "enable_cache", reader)

                11 -> window =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("window", "window", reader)

                12 -> channels =
                    listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("channels", "channels", reader)

                13 -> sort = intAdapter.fromJson(reader) ?: throw unexpectedNull("sort", "sort", reader)

                // No null check here: a JSON null or an absent key both leave widthPercent null.
                14 -> widthPercent = nullableDoubleAdapter.fromJson(reader)

                15 -> maxWidthPercent = nullableDoubleAdapter.fromJson(reader)

                16 -> {
                    adParams = mapOfStringStringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("adParams", "ad_params", reader)
                    // -0x20001 equals ~0x20000, so only bit 17 is cleared; for example, -1 becomes
                    // 0xFFFDFFFF.
                    mask = mask and -0x20001
                }

                17 -> {
                    owner = nullableStringAdapter.fromJson(reader)
                    // A JSON null still clears bit 18, so an explicit null counts as present and
                    // overrides any default owner.
                    mask = mask and -0x40001
                }

                18 -> {
                    typeAds = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "typeAds",
                        "typeAds",
                        reader
                    )
                    mask = mask and -0x80001
                }

                19 -> {
                    isSendToMonitoring = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isSendToMonitoring",
                        "is_send_to_monitoring",
                        reader
                    )
                    mask = mask and -0x100001
                }

                -1 -> {
                    // selectName returned -1 without consuming the name, so skipName must run
                    // before skipValue discards the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -0x1E0001 equals ~0x1E0000, which means bits 17 to 20 are all cleared and all four
        // defaulted keys were read. For example, JSON with ad_params and typeAds but without owner
        // and is_send_to_monitoring leaves the mask at ~0xA0000, so the else branch runs.
        if (mask == -0x1E0001) {
            // The !! operators cannot fail here, because a cleared bit proves that its variable
            // was assigned from a non-null value.
            return AdsData(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                online = online ?: throw Util.missingProperty("online", "is_onl", reader),
                archive = archive ?: throw Util.missingProperty("archive", "is_arh", reader),
                typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
                typeIdentity = typeIdentity ?: throw Util.missingProperty(
                        "typeIdentity",
                        "type_identity",
                        reader
                    ),
                typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
                typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
                orientation = orientation ?: throw Util.missingProperty(
                        "orientation",
                        "orientation",
                        reader
                    ),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                enableCache = enableCache ?: throw Util.missingProperty(
                        "enableCache",
                        "enable_cache",
                        reader
                    ),
                window = window ?: throw Util.missingProperty("window", "window", reader),
                channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                widthPercent = widthPercent,
                maxWidthPercent = maxWidthPercent,
                adParams = adParams!!,
                owner = owner,
                typeAds = typeAds!!,
                isSendToMonitoring = isSendToMonitoring!!
            )
        } else {
            // These types must match AdsData's synthetic constructor exactly: a leading Int, then
            // the property types in newInstance order, then the Int mask and Moshi's marker class.
            // If AdsData's constructor changes, getDeclaredConstructor throws
            // NoSuchMethodException until this list is updated.
            val constructor = constructorRef ?: AdsData::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Map::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Absence is checked only after the whole object is read, so the first missing
            // property in this order is reported, not the first in JSON order.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (url == null) {
                throw Util.missingProperty("url", "url", reader)
            }
            if (online == null) {
                throw Util.missingProperty("online", "is_onl", reader)
            }
            if (archive == null) {
                throw Util.missingProperty("archive", "is_arh", reader)
            }
            if (typeSdk == null) {
                throw Util.missingProperty("typeSdk", "type_sdk", reader)
            }
            if (typeIdentity == null) {
                throw Util.missingProperty("typeIdentity", "type_identity", reader)
            }
            if (typeBlock == null) {
                throw Util.missingProperty("typeBlock", "type_block", reader)
            }
            if (typeDevice == null) {
                throw Util.missingProperty("typeDevice", "type_device", reader)
            }
            if (orientation == null) {
                throw Util.missingProperty("orientation", "orientation", reader)
            }
            if (code == null) {
                throw Util.missingProperty("code", "code", reader)
            }
            if (enableCache == null) {
                throw Util.missingProperty("enableCache", "enable_cache", reader)
            }
            if (window == null) {
                throw Util.missingProperty("window", "window", reader)
            }
            if (channels == null) {
                throw Util.missingProperty("channels", "channels", reader)
            }
            if (sort == null) {
                throw Util.missingProperty("sort", "sort", reader)
            }
            // The leading argument is 0, and bit 0 of the mask is never cleared. Arguments whose
            // bits are still set, such as owner when its key was absent, are replaced by AdsData's
            // defaults. The trailing null fills the marker parameter.
            return constructor.newInstance(
                0,
                id,
                url,
                online,
                archive,
                typeSdk,
                typeIdentity,
                typeBlock,
                typeDevice,
                orientation,
                code,
                enableCache,
                window,
                channels,
                sort,
                widthPercent,
                maxWidthPercent,
                adParams,
                owner,
                typeAds,
                isSendToMonitoring,
                mask,
                null
            )
        }
    }

    /**
     * Always writes all twenty keys in a fixed order. The nullable properties pass through
     * nullable adapters, so a null reaches the writer as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AdsData?) {
        // A top-level null is rejected here; wrapping this adapter with nullSafe() handles null
        // before this method is called.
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
        nullableDoubleAdapter.toJson(writer, value_.widthPercent)
        writer.name("max_width_percent")
        nullableDoubleAdapter.toJson(writer, value_.maxWidthPercent)
        writer.name("ad_params")
        mapOfStringStringAdapter.toJson(writer, value_.adParams)
        writer.name("owner")
        nullableStringAdapter.toJson(writer, value_.owner)
        writer.name("typeAds")
        stringAdapter.toJson(writer, value_.typeAds)
        writer.name("is_send_to_monitoring")
        booleanAdapter.toJson(writer, value_.isSendToMonitoring)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of "GeneratedJsonAdapter(AdsData)", so the builder never needs to
        // grow.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("AdsData").append(')')
        }
    }
}
