/*
 * Immutable copy of the public settings, taken by from, so later changes to RmpVastSettings do not
 * reach a block already using this snapshot.
 */
package com.ralvofen.rmpvast.internal.rmpVastImpl

import com.ralvofen.rmpvast.model.RmpLanguage
import com.ralvofen.rmpvast.model.RmpVastSettings
import okhttp3.OkHttpClient

/**
 * Снимок настроек SDK. Блок получает тот снимок, который был актуален
 * на момент его загрузки.
 */
internal data class RmpVastConfig(
    val language: RmpLanguage,
    val tvMode: Boolean,
    val loadTimeoutMs: Long,
    val debug: Boolean,
    val httpClient: OkHttpClient,
    val baseUrl: String
) {
    companion object {
        /**
         * Copies each setting field for field, with no defaults or validation.
         */
        fun from(settings: RmpVastSettings) = RmpVastConfig(
            language = settings.language,
            tvMode = settings.tvMode,
            loadTimeoutMs = settings.loadTimeoutMs,
            debug = settings.debug,
            httpClient = settings.httpClient,
            baseUrl = settings.baseUrl
        )
    }
}
