package com.ralvofen.rmpvast.internal.web

import android.annotation.SuppressLint
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Settings of the ad block's `WebView`: the player page needs JavaScript, storage, autoplay of
 * media and popup windows (clicks arrive through them), and focus on TV.
 */
internal object RmpWebViewConfigurator {

    @SuppressLint("SetJavaScriptEnabled")
    fun configure(webView: WebView) {
        with(webView.settings) {
            // The player page is script-driven and stops working without JavaScript.
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets ads start without a tap.
            mediaPlaybackRequiresUserGesture = false
            javaScriptCanOpenWindowsAutomatically = true
            // Clicks open popup windows, which need both this and automatic window opening.
            setSupportMultipleWindows(true)
            // Lets the page load http resources.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.isFocusable = true
        // Both flags let the view take focus from a TV remote as well as touch.
        webView.isFocusableInTouchMode = true
        // Starts opaque black; it becomes transparent only over native playback.
        setTransparent(webView, false)
    }

    /** Transparent over the native video surface (NATIVE), opaque black when the page plays. */
    fun setTransparent(webView: WebView, transparent: Boolean) {
        webView.setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.BLACK)
    }
}
