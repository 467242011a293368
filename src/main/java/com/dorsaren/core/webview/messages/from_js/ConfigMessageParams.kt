/*
 * Wraps a SparseIntArray of config values; the factory parses the source with the adapter the
 * given Moshi resolves for this class and may return null.
 */
package com.dorsaren.core.webview.messages.from_js

import android.util.SparseIntArray
import com.squareup.moshi.Moshi
import okio.BufferedSource

internal data class ConfigMessageParams(
    val configs: SparseIntArray
) : MessageParams {

    companion object Factory : MessageParamsFactory<ConfigMessageParams> {
        override fun create(
            moshi: Moshi,
            source: BufferedSource
        ): ConfigMessageParams? {
            return moshi.adapter(ConfigMessageParams::class.java).fromJson(source)
        }
    }
}
