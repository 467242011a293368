package com.ralvofen.kinolenta.ui.tv.episodes

import kotlinx.coroutines.Job

/**
 * Holds the pending hide job so a new one can replace it.
 */
internal class EpisodesTvControlsHideTimer {
    var job: Job? = null
}
