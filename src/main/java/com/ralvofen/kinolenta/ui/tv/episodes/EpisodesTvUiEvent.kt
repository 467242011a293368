/*
 * A closed set of one-shot screen events; the when in handleEvent covers every case.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

internal sealed interface EpisodesTvUiEvent {
    data class SubscriptionRequired(val episodeId: Int) : EpisodesTvUiEvent
    data object WatchInOrderTip : EpisodesTvUiEvent
    data class Marking(val text: String) : EpisodesTvUiEvent
    data object AdSessionFailed : EpisodesTvUiEvent
}
