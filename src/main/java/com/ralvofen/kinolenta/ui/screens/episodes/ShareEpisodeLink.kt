/*
 * Gets a share link for the content from the view model, opens sharing with the serial title, and
 * resets the sharing flag after a fixed delay.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.content.Context

import androidx.compose.runtime.MutableState

import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.ui.utils.shareLink

import kotlinx.coroutines.delay

internal suspend fun shareEpisodeLink(
    model: EpisodesViewModel,
    contentId: Int,
    foreignService: ForeignServiceData?,
    context: Context,
    currentState: EpisodesUiState,
    isSharing: MutableState<Boolean>,
) {
    val link = model.getShareLink(contentId, foreignService)
    // The state is cast without a check, so this throws unless the current state is Data.
    context.shareLink(link, (currentState as EpisodesUiState.Data).serialTitle)
    // The sharing flag stays true for 1500 ms after the share is launched.
    delay(1500)
    setIsSharing(isSharing, false)
}
