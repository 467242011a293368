/*
 * Debounces hiding of the TV controls: each restart cancels the earlier countdown, so onTimeout
 * fires only once three seconds pass with no further restart.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EpisodesTvControlsHideTimer {
    var job: Job? = null

    /** Cancels the pending countdown and runs onTimeout after 3 seconds. */
    fun restart(scope: CoroutineScope, onTimeout: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(3000)
            onTimeout()
        }
    }
}
