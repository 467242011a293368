/*
 * Asks the view model for a share link to the video's content and opens sharing with the content
 * title. After a 1500 ms pause it sets isSharing back to false.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.ui.utils.shareLink
import kotlinx.coroutines.delay

internal suspend fun shareVideoLink(
    model: FeedViewModel,
    video: NextTitleData,
    foreignServiceData: ForeignServiceData,
    context: Context,
    isSharing: MutableState<Boolean>
) {
    val link = model.getShareLink(video.content.id, foreignServiceData)
    context.shareLink(link, video.content.title)
    delay(1500L)
    isSharing.value = false
}
