/*
 * Contract for reporting viewing and navigation events: watch start, watch time, channel switches,
 * favourites, side bar, sharing and TV programme actions. The watching methods share the same
 * channel, player and time-zone context, with flags for online, demo and mediascope.
 * sendTimeWatching has an empty default body, and setCurrentEpgId by default forwards the id to
 * TechAnalytics; the other members must be implemented.
 */
package tv.alnera.limemetrica.base

import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.vitrinaevents.TechAnalytics

interface BaseApplicationEvents {
    /**
     * Also declared with the same name and type in BaseEpgEvents, so a class implementing both
     * supplies one property for both.
     */
    val platform: String

    fun sendStartWatching(
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        mediascope: Boolean?,
        isDemo: Boolean,
    )

    /**
     * Takes elapsedTime but no profile, whereas sendTimeWatchingOwnMetrica takes a profile but no
     * elapsed time; implementers that don't need this one can rely on the empty default.
     */
    fun sendTimeWatching(
        elapsedTime: Int,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) = Unit

    fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    )

    /**
     * The user profile arrives under the parameter name value.
     */
    fun sendMoveOnChannel(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace,
        isOnline: Boolean,
        value: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean,
        category: String?,
    )

    fun sendFavouriteAction(
        channelName: String?,
        channelId: String?,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen,
    )

    fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource)
    /**
     * The default passes the possibly null id straight to TechAnalytics, so an override skips that
     * call unless it makes it itself.
     */
    fun setCurrentEpgId(id: Long?) {
        TechAnalytics.setCurrentEpgId(id)
    }

    fun sendShareApp(shareAppScreen: ShareAppScreen)

    fun sendTvProgram(tvProgramAction: TvProgramAction)
}
