/*
 * Returns a dispose result that reports the first frame as not rendered when the effect leaves
 * composition or restarts.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.runtime.DisposableEffectResult

internal fun FirstFrameRenderedReset(onFirstFrameRenderedChanged: (Boolean) -> Unit): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            onFirstFrameRenderedChanged(false)
        }
    }
