/*
 * Reads and writes JsConfigProvider.ProdConfigs as a JSON object with eight keys. String, boolean
 * and String-array adapters are fetched once from Moshi at construction and then shared by every
 * property of matching type. fromJson maps each key to an index through the options table, keeps
 * each decoded value in a nullable local, skips keys it does not know, and throws when a value is
 * null or a key is absent. toJson emits the eight keys in the same order as the options table.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class JsConfigProvider_ProdConfigsJsonAdapter(moshi: Moshi) :
    JsonAdapter<JsConfigProvider.ProdConfigs>() {
    /**
     * Index order here drives fromJson's when, e.g. "features" is 3; adding or moving a name
     * requires renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "apiKey", "webSocketUrl", "isNeedSegmentStats", "features", "version",
        "isNeedSegmentUploadStat", "isNeedPeerOpen", "isNeedPeerClose"
    )

    /**
     * Shared by apiKey, webSocketUrl and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "apiKey"
    )

    /**
     * The primitive boolean adapter, shared by the four flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "isNeedSegmentStats"
    )

    /**
     * Nullable adapter type; the null check in fromJson keeps features non-null.
     */
    private val arrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(
            String::class.java
        ), emptySet(), "features"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsConfigProvider.ProdConfigs)"
    }

    override fun fromJson(reader: JsonReader): JsConfigProvider.ProdConfigs {
        // Null here means "not read yet"; the constructor call below turns a remaining null into
        // missingProperty.
        var apiKey: String? = null
        var webSocketUrl: String? = null
        var isNeedSegmentStats: Boolean? = null
        var features: Array<String>? = null
        var version: String? = null
        var isNeedSegmentUploadStat: Boolean? = null
        var isNeedPeerOpen: Boolean? = null
        var isNeedPeerClose: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // -1 means the name is not in options; every other result is an index into it.
            when (reader.selectName(options)) {
                // JSON null for a required key fails at once with the key name and reader path.
                0 -> apiKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "apiKey", "apiKey", reader)

                1 -> webSocketUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "webSocketUrl", "webSocketUrl", reader)

                2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedSegmentStats", "isNeedSegmentStats", reader)
                3 -> features = arrayOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "features", "features", reader)
                4 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "version", "version", reader)
                5 -> isNeedSegmentUploadStat =
                    booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader)
                6 -> isNeedPeerOpen = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedPeerOpen", "isNeedPeerOpen", reader)
                7 -> isNeedPeerClose = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedPeerClose", "isNeedPeerClose", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The object is built only after the whole input is read; a repeated key leaves its last
        // value.
        return JsConfigProvider.ProdConfigs(
            apiKey = apiKey ?: throw missingProperty("apiKey", "apiKey", reader),
            webSocketUrl = webSocketUrl ?: throw missingProperty(
                "webSocketUrl", "webSocketUrl", reader),
            isNeedSegmentStats = isNeedSegmentStats ?: throw missingProperty(
                "isNeedSegmentStats", "isNeedSegmentStats", reader),
            features = features ?: throw missingProperty("features", "features", reader),
            version = version ?: throw missingProperty("version", "version", reader),
            isNeedSegmentUploadStat = isNeedSegmentUploadStat ?: throw missingProperty(
                "isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader),
            isNeedPeerOpen = isNeedPeerOpen ?: throw missingProperty(
                "isNeedPeerOpen", "isNeedPeerOpen", reader),
            isNeedPeerClose = isNeedPeerClose ?: throw missingProperty(
                "isNeedPeerClose", "isNeedPeerClose", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: JsConfigProvider.ProdConfigs?) {
        // Null input is refused; callers needing JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eight keys are written, false flags included, so readers always find every key.
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)

        writer.name("webSocketUrl")
        stringAdapter.toJson(writer, value_.webSocketUrl)

        writer.name("isNeedSegmentStats")
        booleanAdapter.toJson(writer, value_.isNeedSegmentStats)
        writer.name("features")
        arrayOfStringAdapter.toJson(writer, value_.features)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("isNeedSegmentUploadStat")
        booleanAdapter.toJson(writer, value_.isNeedSegmentUploadStat)
        writer.name("isNeedPeerOpen")
        booleanAdapter.toJson(writer, value_.isNeedPeerOpen)
        writer.name("isNeedPeerClose")
        booleanAdapter.toJson(writer, value_.isNeedPeerClose)
        writer.endObject()
    }
}
