package com.dorsaren.core.utils.moshi

import android.util.SparseIntArray
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

/**
 * Reads a JSON array of triples; only ids listed in RemoteConfig.getSupportConfigs() are kept, so
 * unknown ids never reach ConfigMessageParams.
 */
internal class ConfigMessageParamsAdapter : JsonAdapter<ConfigMessageParams>() {
    override fun fromJson(reader: JsonReader): ConfigMessageParams {
        val supportConfigs = RemoteConfig.getSupportConfigs()
        val configs = SparseIntArray()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each entry is an array: config id, config value, and one trailing element that is ignored
            reader.beginArray()
            val configId = reader.nextInt()
            // The value slot must be consumed either way so the reader stays aligned on the
            // trailing element.
            if (supportConfigs.contains(configId)) {
                configs.append(configId, reader.nextInt())
            } else {
                reader.skipValue()
            }
            // Exactly three elements per entry are assumed; endArray fails if an entry has more.
            reader.skipValue()
            reader.endArray()
        }
        reader.endArray()

        return ConfigMessageParams(configs)
    }

    override fun toJson(writer: JsonWriter, value: ConfigMessageParams?) {
        // Config messages only arrive from JavaScript, so writing is unsupported.
        throw UnsupportedOperationException()
    }
}
