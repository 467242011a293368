/*
 * Turns the configuration's API key, the facade's WebSocket URL, a fixed feature list, a version
 * string and four listener-presence flags into a JSON string with Moshi. getJsonConfig builds a
 * ProdConfigs and serializes it through the adapter Moshi finds for that class. DebugConfigs
 * follows the same path with one extra integer field. Both shapes implement BaseConfig, and any
 * serialization exception is logged and turned into an empty string.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

internal class JsConfigProvider(
    private val configuration: TeleportConfiguration,
    private val webSocketFacade: WebSocketFacade,
    private val moshi: Moshi
) {

    companion object {
        /**
         * Feature names written into the "features" array of both shapes; a new array is built on
         * each call.
         */
        private fun getSupportFeatures(): Array<String> = arrayOf("ws", "ws.chunks",  "send.requiredResponse")
    }

    /**
     * Always returns the production shape, so a serialization failure reaches the caller as an
     * empty string rather than an exception.
     */
    fun getJsonConfig(): String {
        return getProdConfigs()
    }

    private fun getDebugConfigs(): String {
        // Arguments are positional and several are Booleans, so reordering the DebugConfigs
        // constructor without changing this call would swap flags silently; useFakeP2PForAndroid
        // is fixed at 0.
        val configs = DebugConfigs(
            configuration.apiKey,
            webSocketFacade.getWebSocketUrl(),
            configuration.segmentStatListener != null,
            0,
            getSupportFeatures(),
            "0.8.6",
            configuration.segmentUploadStatListener != null,
            configuration.peerConnectionOpenedListener != null,
            configuration.peerConnectionClosedListener != null
        )
        return try {
            moshi.adapter(DebugConfigs::class.java).toJson(configs)
        } catch (e: Exception) {
            android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} ${e.detailedMessage()}")
            ""
        }
    }

    private fun getProdConfigs(): String {
        // Each flag is true only when its listener is non-null, e.g. with only segmentStatListener
        // set the JSON has isNeedSegmentStats true and the other three flags false.
        val configs = ProdConfigs(
            configuration.apiKey,
            webSocketFacade.getWebSocketUrl(),
            configuration.segmentStatListener != null,
            getSupportFeatures(),
            "0.8.6",
            configuration.segmentUploadStatListener != null,
            configuration.peerConnectionOpenedListener != null,
            configuration.peerConnectionClosedListener != null
        )
        return try {
            moshi.adapter(ProdConfigs::class.java).toJson(configs)
        } catch (e: Exception) {
            android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} ${e.detailedMessage()}")
            ""
        }
    }

    /**
     * Property set shared by both config shapes, so either one can be read through a single type.
     */
    interface BaseConfig {
        val apiKey: String
        val webSocketUrl: String
        val isNeedSegmentStats: Boolean
        val features: Array<String>
        val version: String
        val isNeedSegmentUploadStat: Boolean
        val isNeedPeerOpen: Boolean
        val isNeedPeerClose: Boolean
    }

    /**
     * Moshi serializes this class with JsConfigProvider_DebugConfigsJsonAdapter, which writes each
     * property under its own name.
     */
    @JsonClass(generateAdapter = true)
    class DebugConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        val useFakeP2PForAndroid: Int,
        override val features: Array<String>,
        override val version: String,
        override val isNeedSegmentUploadStat: Boolean,
        override val isNeedPeerOpen: Boolean,
        override val isNeedPeerClose: Boolean
    ) : BaseConfig


    /**
     * Same properties as DebugConfigs minus useFakeP2PForAndroid; read and written by
     * JsConfigProvider_ProdConfigsJsonAdapter.
     */
    @JsonClass(generateAdapter = true)
    class ProdConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        override val features: Array<String>,
        override val version: String,
        override val isNeedSegmentUploadStat: Boolean,
        override val isNeedPeerOpen: Boolean,
        override val isNeedPeerClose: Boolean
    ) : BaseConfig
}
