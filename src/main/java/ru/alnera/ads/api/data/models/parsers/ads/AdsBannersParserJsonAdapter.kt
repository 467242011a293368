/*
 * Converts banner records between JSON objects and AdsBannersParser values using Moshi's streaming
 * reader and writer. fromJson matches each key against a fixed option table and parses the value
 * with a shared per-type adapter into a nullable local. It builds the data class only after the
 * object closes, throwing if any of the fifteen properties never arrived. toJson writes the same
 * keys in the same order, so a record written and then read back yields the same values.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsBannersParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsBannersParser>() {
    /**
     * The position of each key here is the number selectName returns, so this order must match the
     * when branches in fromJson: "id" is 0 and "sort" is 14.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "is_onl", "is_arh", "type_sdk", 
        "type_identity", "type_block", "type_device", "orientation", "width_percent", 
        "max_width_percent", "code", "enable_cache", "window", "sort")

    /**
     * Each of these adapters is shared by every property of its type, so intAdapter serves isOnl,
     * isArh, typeBlock, typeDevice, orientation, window and sort. The last argument only names a
     * property for the lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isOnl")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "widthPercent")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enableCache")

    override fun toString(): String = "GeneratedJsonAdapter(AdsBannersParser)"

    /**
     * Throws a JsonDataException from Util if a known key carries null or if any property is
     * absent once the object ends.
     */
    override fun fromJson(reader: JsonReader): AdsBannersParser {
        reader.beginObject()
        // These locals start as null so that, after the loop, null means the key never appeared.
        // If a key repeats, the later value overwrites the earlier one.
        var id: Long? = null
        var url: String? = null
        var isOnl: Int? = null
        var isArh: Int? = null
        var typeSdk: String? = null
        var typeIdentity: String? = null
        var typeBlock: Int? = null
        var typeDevice: Int? = null
        var orientation: Int? = null
        var widthPercent: Double? = null
        var maxWidthPercent: Double? = null
        var code: String? = null
        var enableCache: Boolean? = null
        var window: Int? = null
        var sort: Int? = null

        while (reader.hasNext()) {
            // For example, a key "window" returns 13 and is read as an Int, while an unrecognized
            // key returns -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key, so unknown keys are ignored and do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here makes the adapter return null, and the elvis throws
                // unexpectedNull. That error reports both the Kotlin name and the JSON name.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> isOnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnl", "is_onl", reader)
                3 -> isArh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArh", "is_arh", reader)
                4 -> typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk", "type_sdk", reader)
                5 -> typeIdentity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeIdentity", "type_identity", reader)
                6 -> typeBlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeBlock", "type_block", reader)
                7 -> typeDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeDevice", "type_device", reader)
                8 -> orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                9 -> widthPercent = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widthPercent", "width_percent", reader)
                10 -> maxWidthPercent = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxWidthPercent", "max_width_percent", reader)
                11 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                12 -> enableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableCache", "enable_cache", reader)
                13 -> window = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("window", "window", reader)
                14 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
            }
        }
        // endObject needs the reader to be at the closing brace, which the loop guarantees by
        // stopping once hasNext is false.
        reader.endObject()

        // Each missing key throws missingProperty as it is reached in this argument order, so an
        // object lacking both "url" and "sort" reports only "url".
        return AdsBannersParser(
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
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader)
        )
    }

    /**
     * The value_ parameter is nullable because of the JsonAdapter signature, but this adapter
     * refuses null instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AdsBannersParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same order as the option table, and each name is
        // emitted immediately before its value.
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value_.id)
        writer.name("url"); stringAdapter.toJson(writer, value_.url)
        writer.name("is_onl"); intAdapter.toJson(writer, value_.isOnl)
        writer.name("is_arh"); intAdapter.toJson(writer, value_.isArh)
        writer.name("type_sdk"); stringAdapter.toJson(writer, value_.typeSdk)
        writer.name("type_identity"); stringAdapter.toJson(writer, value_.typeIdentity)
        writer.name("type_block"); intAdapter.toJson(writer, value_.typeBlock)
        writer.name("type_device"); intAdapter.toJson(writer, value_.typeDevice)
        writer.name("orientation"); intAdapter.toJson(writer, value_.orientation)
        writer.name("width_percent"); doubleAdapter.toJson(writer, value_.widthPercent)
        writer.name("max_width_percent"); doubleAdapter.toJson(writer, value_.maxWidthPercent)
        writer.name("code"); stringAdapter.toJson(writer, value_.code)
        writer.name("enable_cache"); booleanAdapter.toJson(writer, value_.enableCache)
        writer.name("window"); intAdapter.toJson(writer, value_.window)
        writer.name("sort"); intAdapter.toJson(writer, value_.sort)
        writer.endObject()
    }
}
