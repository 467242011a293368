/*
 * Reads and writes AdsDto as a JSON object with five snake_case keys, without going through
 * Moshi's reflection. The option table, the three delegate adapters and fromJson agree on key
 * positions. fromJson collects each value into a local and builds the DTO only once the object
 * ends, so the keys may arrive in any order.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdsDto>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "type_sdk", "sdk_key", "code"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    /**
     * Kept apart from stringAdapter so that a JSON null for sdk_key is accepted instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sdkKey"
    )

    override fun toString(): String = "GeneratedJsonAdapter(AdsDto)".let {
        "GeneratedJsonAdapter(AdsDto)".toString()
    }

    override fun fromJson(reader: JsonReader): AdsDto {
        var id: Int? = null
        var title: String? = null
        var typeSdk: String? = null
        var sdkKey: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A null for a required key fails here,
            // while an absent key fails only after the loop.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> typeSdk = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeSdk", "type_sdk", reader)
                3 -> sdkKey = nullableStringAdapter.fromJson(reader)
                4 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // selectName returns -1 without consuming the unknown name, so both the name
                    // and its value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AdsDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
            sdkKey = sdkKey,
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type_sdk")
        stringAdapter.toJson(writer, value.typeSdk)
        writer.name("sdk_key")
        // With a null sdkKey, whether the key appears in the output follows the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.sdkKey)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
