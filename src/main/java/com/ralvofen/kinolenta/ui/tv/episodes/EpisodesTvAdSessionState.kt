/*
 * Models the TV episodes ad session as idle, loading, or showing one ad block.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import com.ralvofen.kinolenta.domain.models.ads.AdBlockData

sealed interface EpisodesTvAdSessionState {
    data object Idle : EpisodesTvAdSessionState
    data object Loading : EpisodesTvAdSessionState

    /**
     * isAdStarted defaults to false, so a new ShowingAd means the block is chosen but has not
     * begun.
     */
    data class ShowingAd(
        val adBlock: AdBlockData,
        val isAdStarted: Boolean = false
    ) : EpisodesTvAdSessionState
}
