/*
 * Holds swappable player callbacks for the TV episodes UI; each defaults to a no-op, so calls made
 * before assignment do nothing.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality

internal class EpisodesTvPlayerActions {
    var togglePlayPause: () -> Unit = {}
    var setSpeed: (Float) -> Unit = {}
    var toggleSubtitles: () -> Unit = {}
    var setAudioTrack: (AudioTrack) -> Unit = {}
    var setQuality: (VideoQuality?) -> Unit = {}
}
