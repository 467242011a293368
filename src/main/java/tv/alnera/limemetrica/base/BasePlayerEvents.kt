/*
 * Declares player-screen reporting hooks. None has a default body, so every implementer must
 * supply each one as well as platform.
 */
package tv.alnera.limemetrica.base

interface BasePlayerEvents {

    /**
     * BaseProblemEvents and BaseProfileEvents also declare platform. A type that implements them
     * together overrides it once.
     */
    val platform: String

    fun reportPip()

    fun reportCropMode(crops: Crops)

    fun reportSoundMode(isEnabled: Boolean)

    fun reportTapScale()

    fun reportPause()

    fun reportGoLive()

    fun reportChromecast()

    fun reportSwipeBrightness()

    fun reportSwipeSound()

    fun reportPlayerEpgEvent()

    fun reportFavorites(enabled: Boolean)

    fun reportSubtitles(enabled: Boolean)

    fun reportBlock()

    fun reportEpgNotificationEvent()

    fun reportProblem(report: Report)

    fun reportQualityVideo(type: TypeOfBroadcast)
}
