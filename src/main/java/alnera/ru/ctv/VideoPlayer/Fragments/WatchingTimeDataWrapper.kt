/*
 * Turns the player's session state into one WatchingTimeDataCtv record for the watching-time
 * statistics. onStartWatching only registers a lambda with WatchingTimeDataCtv, and the record is
 * built when that lambda runs. The four one-line calls below forward pause, resume, stop and
 * orientation changes straight to WatchingTimeDataCtv, which keeps the session state between them.
 */
package alnera.ru.ctv.VideoPlayer.Fragments

import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.yandexMetrica.data.WatchingTimeDataCtv
import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.limemetrica.base.PlayerType as MetricaPlayerType

/**
 * Watching-time report of the players (VideoFragment, PlayerWindowService): passes the session's
 * data to [WatchingTimeDataCtv], which times the session and sends it.
 */
object WatchingTimeDataWrapper {

    /**
     * The data is handed over when [WatchingTimeDataCtv] asks for it (30 s into the session), so a
     * shorter session sends nothing.
     */
    fun onStartWatching(
        channelId: String,
        channelName: String,
        playerType: PlayerType?,
        isPip: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        userTimeZone: String,
        channelTimeZone: String,
        getCurrentQuality: (() -> String?)?,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        haveSubscriptions: Boolean,
        isDemo: Boolean,
        isForeign: Boolean,
        isCdn: Boolean,
        isTvMode: Boolean,
    ) {
        // The lambda captures the arguments as they were at this call. Only getCurrentQuality,
        // which is a function, and the Mediascope and build-version calls inside the lambda are
        // read at the moment it runs.
        WatchingTimeDataCtv.onStartWatching {
            // channelId.toLong() runs inside the lambda, so a channel id that is not numeric
            // throws NumberFormatException only when WatchingTimeDataCtv runs the lambda, not
            // here.
            WatchingTimeDataCtv.setData(
                WatchingTimeDataCtv(
                    channelId = channelId.toLong(),
                    channelName = channelName,
                    playerType = when (playerType) {
                        // Only the Valvoro and WebView types are mapped one to one. ExoPlayer and
                        // a null playerType both fall to MetricaPlayerType.ExoPlayer.
                        PlayerType.ValvoroPlayer -> MetricaPlayerType.ValvoroPlayer
                        PlayerType.WebView -> MetricaPlayerType.WebView
                        else -> MetricaPlayerType.ExoPlayer
                    },
                    foreignStream = if (isForeign) ForeignStream.ForeignUrl else null,
                    isPip = isPip,
                    isCastPlaying = isCastPlaying,
                    isOnlySound = isOnlySound,
                    userTimeZone = userTimeZone,
                    channelTimeZone = channelTimeZone,
                    getCurrentQuality = getCurrentQuality,
                    isPortrait = isPortrait,
                    isOnline = isOnline,
                    isMiniPlayer = isMiniPlayer,
                    haveSubscriptions = haveSubscriptions,
                    isMediascopeActive = TechAnalytics.isMediaScopeActivate(),
                    isDemo = isDemo,
                    isTvMode = isTvMode,
                    buildVersion = UserAgent.getVersionName(),
                )
            )
        }
    }

    /**
     * Orientation can change during a session, so it has its own update call instead of relying
     * only on the isPortrait value captured at start.
     */
    fun updateIsPortrait(isPortrait: Boolean) = WatchingTimeDataCtv.updateIsPortrait(isPortrait)

    fun pauseWatching() = WatchingTimeDataCtv.pauseWatching()

    fun unpauseWatching() = WatchingTimeDataCtv.unpauseWatching()

    fun stopWatching() = WatchingTimeDataCtv.stopWatching()
}
