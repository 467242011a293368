/*
 * Declares the statistics the app sends: one profile snapshot plus success or failure reports for
 * the client-settings, playlist and EPG connections.
 */
package alnera.ru.domain

import alnera.ru.domain.utils.ChannelsDisplayMods

/**
 * The app's side of the statistics that the data layer reports (ApplicationCtv registers it on
 * StatisticSingleton).
 */
interface ReporterInterface {
    fun sendProfile(
        isPremiumUser: Boolean,
        premiumName: String?,
        userRegion: String?,
        isMoscowTime: Boolean,
        isAdaptiveTheme: Boolean,
        quality: VideoQuality,
        isSaveTraffic: Boolean,
        userTimeZone: String,
        versionName: String,
        isTvMode: Boolean,
        isLocationAllow: Boolean,
        languageIso: String,
        channelsDisplayMode: ChannelsDisplayMods,
        isVpnEnabled: Boolean,
    )

    /**
     * errorReason is expected to be null on success, as the playlist loader passes.
     */
    fun sendConnectClientSettings(domain: String, isSuccess: Boolean, errorReason: String?)

    fun sendConnectPlaylist(domain: String, isSuccess: Boolean, errorReason: String?)

    fun sendConnectEpg(domain: String, isSuccess: Boolean, errorReason: String?)
}
