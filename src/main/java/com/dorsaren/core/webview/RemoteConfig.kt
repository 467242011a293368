package com.dorsaren.core.webview

import android.util.SparseIntArray
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

internal class RemoteConfig(
    private val okHttpProvider: OkHttpProvider,
) {

    /**
     * Keys into the config array sent from JS; only keys in getSupportConfigs are handled.
     */
    companion object {
        // A value of 1 or more forbids segment requests
        private const val BYPASS_CONFIG_INDEX = 98

        // Read timeout, also passed to the OkHttp provider
        private const val READ_TIMEOUT_INDEX = 100

        // Bypass threshold used when the config message doesn't set one
        private const val BYPASS_THRESHOLD_DEFAULT = 2

        // A value of 1 enables progressive reading
        private const val PROGRESSIVE_READ = 102

        // Bypass threshold; falls back to BYPASS_THRESHOLD_DEFAULT when not specified
        private const val BYPASS_THRESHOLD_INDEX = 108

        // Pass JS Bridge timeout
        private const val REQUEST_JS_TIMEOUT_INDEX = 104

        fun getSupportConfigs() = setOf(
            BYPASS_CONFIG_INDEX,
            READ_TIMEOUT_INDEX,
            PROGRESSIVE_READ,
            BYPASS_THRESHOLD_INDEX,
            REQUEST_JS_TIMEOUT_INDEX
        )
    }

    /**
     * Fields are volatile because update runs on a different thread from the readers.
     */
    @Volatile
    var readTimeout: Long = 0
        private set

    @Volatile
    var requestJsTimeoutMs: Long = 0
        private set

    @Volatile
    var useProgressiveRead: Boolean = false
        private set

    @Volatile
    var canRequestSegments: Boolean = true
        private set

    @Volatile
    var bypassThreshold: Int = BYPASS_THRESHOLD_DEFAULT
        private set

    /**
     * Every field is overwritten on each update; a key absent from the message resets its value to
     * the default, not to the previous value.
     */
    fun update(params: ConfigMessageParams) {
        params.configs.run {
            // Missing key gives 0, so segment requests are allowed by default.
            canRequestSegments = get(BYPASS_CONFIG_INDEX, 0) < 1

            readTimeout = get(READ_TIMEOUT_INDEX, 0).toLong()
            // A missing key sets the read timeout to 0 in OkHttp as well.
            okHttpProvider.setReadTimeout(readTimeout)

            // Only exactly 1 enables it; 2 leaves it disabled.
            useProgressiveRead = get(PROGRESSIVE_READ, 0) == 1

            bypassThreshold = get(BYPASS_THRESHOLD_INDEX, BYPASS_THRESHOLD_DEFAULT)

            requestJsTimeoutMs = get(REQUEST_JS_TIMEOUT_INDEX, 0).toLong()
        }
    }

}
