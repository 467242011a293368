package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ralvofen.rmpvast.player.RmpAdPlayer

private class RmpAdSession {
    var isStarted = false
    /**
     * Only this flag is Compose state, so changing it recomposes readers; the other fields change
     * silently.
     */
    var hasShownAd by mutableStateOf(false)
    var isPausedByLifecycle = false
    var isFinished = false
    var player: RmpAdPlayer? = null
}
