package com.ralvofen.rmpvast.internal.web

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Прогрев `WebView`: один раз за процесс читает дефолтный User-Agent и инициализирует `CookieManager`,
 * чтобы удешевить создание первого `WebView`.
 */
object WebViewWarmUp {
    private val done = AtomicBoolean(false)

    /** Один раз за процесс; повторные вызовы ничего не делают. */
    fun preload(appContext: Context) {
        // Only one caller gets through, even under concurrent calls. The flag stays set even if
        // warm-up fails, so it is never retried.
        if (!done.compareAndSet(false, true)) return
        val applicationContext = appContext.applicationContext
        // Ошибки прогрева игнорируются.
        runCatching {
            WebSettings.getDefaultUserAgent(applicationContext)
            CookieManager.getInstance()
        }
    }
}
