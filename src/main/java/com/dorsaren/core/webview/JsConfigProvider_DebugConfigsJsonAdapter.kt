/*
 * Reads and writes JsConfigProvider.DebugConfigs as a JSON object with nine keys. The constructor
 * asks the given Moshi for String, boolean, int and String-array adapters, and both directions
 * reuse them for each property. fromJson walks the object's keys, maps each one to an index
 * through the options table, stores the decoded value in a nullable local, and then builds the
 * object only if every key was present and none held null. toJson writes all nine keys in the same
 * order as the options table.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class JsConfigProvider_DebugConfigsJsonAdapter(moshi: Moshi) :
    JsonAdapter<JsConfigProvider.DebugConfigs>() {
    /**
     * Position in this list is the number each name maps to in fromJson's when; inserting a name
     * shifts all later indices, e.g. a new key before "features" would move features from 4 to 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "apiKey", "webSocketUrl", "isNeedSegmentStats", "useFakeP2PForAndroid", "features",
        "version", "isNeedSegmentUploadStat", "isNeedPeerOpen", "isNeedPeerClose"
    )

    /**
     * One String adapter serves apiKey, webSocketUrl and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "apiKey"
    )

    /**
     * javaPrimitiveType asks Moshi for its primitive boolean adapter; all four flags share it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "isNeedSegmentStats"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "useFakeP2PForAndroid"
    )

    /**
     * Declared as nullable, so fromJson must reject a null array itself.
     */
    private val arrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(
            String::class.java
        ), emptySet(), "features"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(JsConfigProvider.DebugConfigs)"
    }

    override fun fromJson(reader: JsonReader): JsConfigProvider.DebugConfigs {
        // A local still null after the loop means its key never appeared in the input.
        var apiKey: String? = null
        var webSocketUrl: String? = null
        var isNeedSegmentStats: Boolean? = null
        var useFakeP2PForAndroid: Int? = null
        var features: Array<String>? = null
        var version: String? = null
        var isNeedSegmentUploadStat: Boolean? = null
        var isNeedPeerOpen: Boolean? = null
        var isNeedPeerClose: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name not listed.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here with unexpectedNull, which reports the
                // key and the reader's path.
                0 -> apiKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "apiKey", "apiKey", reader)

                1 -> webSocketUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "webSocketUrl", "webSocketUrl", reader)

                2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedSegmentStats", "isNeedSegmentStats", reader)
                3 -> useFakeP2PForAndroid = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "useFakeP2PForAndroid", "useFakeP2PForAndroid", reader)
                4 -> features = arrayOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "features", "features", reader)
                5 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "version", "version", reader)
                6 -> isNeedSegmentUploadStat =
                    booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader)
                7 -> isNeedPeerOpen = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedPeerOpen", "isNeedPeerOpen", reader)
                8 -> isNeedPeerClose = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isNeedPeerClose", "isNeedPeerClose", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Requires the closing brace; trailing content inside the object would fail here.
        reader.endObject()

        // Any key absent from the input makes missingProperty throw; a key given twice keeps its
        // last value.
        return JsConfigProvider.DebugConfigs(
            apiKey = apiKey ?: throw missingProperty("apiKey", "apiKey", reader),
            webSocketUrl = webSocketUrl ?: throw missingProperty(
                "webSocketUrl", "webSocketUrl", reader),
            isNeedSegmentStats = isNeedSegmentStats ?: throw missingProperty(
                "isNeedSegmentStats", "isNeedSegmentStats", reader),
            useFakeP2PForAndroid = useFakeP2PForAndroid ?: throw missingProperty(
                "useFakeP2PForAndroid", "useFakeP2PForAndroid", reader),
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

    override fun toJson(writer: JsonWriter, value_: JsConfigProvider.DebugConfigs?) {
        // Null is refused because every key is written with a value; nullSafe() wraps the adapter
        // to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, including false flags and a zero integer, so the output
        // always has all nine keys.
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)

        writer.name("webSocketUrl")
        stringAdapter.toJson(writer, value_.webSocketUrl)

        writer.name("isNeedSegmentStats")
        booleanAdapter.toJson(writer, value_.isNeedSegmentStats)
        writer.name("useFakeP2PForAndroid")
        intAdapter.toJson(writer, value_.useFakeP2PForAndroid)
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
