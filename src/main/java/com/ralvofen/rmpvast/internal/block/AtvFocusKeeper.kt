/*
 * Keeps focus on one view when enabled. attach installs a focus-change listener and posts a focus
 * request. Losing focus posts a retry, and a refused request retries after a delay. detach removes
 * the listener and any pending runnables, and every public method returns at once when disabled.
 */
package com.ralvofen.rmpvast.internal.block

import android.view.View

private const val FOCUS_RETRY_DELAY_MS = 200L

/**
 * Focus pinner for Android TV. Re-requests focus on the rendering view
 * whenever it is lost. No-op when not enabled.
 */
internal class AtvFocusKeeper(
    private val target: View,
    private val enabled: Boolean,
) {

    fun attach() {
        if (!enabled) return
        target.onFocusChangeListener = focusListener
        requestFocus()
    }

    fun requestFocus() {
        if (!enabled) return
        target.post(focusRequest)
    }

    fun detach() {
        if (!enabled) return
        target.onFocusChangeListener = null
        // This removal works because each runnable is one stored instance, the same one passed to
        // post.
        target.removeCallbacks(focusRequest)
        target.removeCallbacks(retry)
    }

    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) target.post(retry)
    }

    private val focusRequest = Runnable {
        if (!target.hasFocus()) {
            val granted = target.requestFocus()
            // A refused request is retried once after 200 ms; retry itself never reschedules.
            if (!granted) target.postDelayed(retry, FOCUS_RETRY_DELAY_MS)
        }
    }

    private val retry = Runnable {
        if (!target.hasFocus()) target.requestFocus()
    }
}
