/*
 * Forwards profile and connection reports to whichever ReporterInterface was set last, so callers
 * take the shared instance from newInstance and call the send methods without checking for a
 * reporter.
 */
package alnera.ru.domain

import android.content.Context

import alnera.ru.domain.utils.ChannelsDisplayMods

/**
 * The one statistics relay of the process: the data layer reports through it, the app's
 * ReporterInterface sends. Nothing is sent while no reporter is set.
 */
class StatisticSingleton private constructor() {

    /**
     * Each setReporterInterface call replaces this. While it is null, every send method returns
     * without effect, and nothing is kept back for later.
     */
    private var reporterInterface: ReporterInterface? = null

    fun setReporterInterface(reporterInterface: ReporterInterface) {
        this.reporterInterface = reporterInterface
    }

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
    ) {
        // Passes all fourteen values on in the same order they arrive.
        reporterInterface?.sendProfile(
            isPremiumUser, premiumName, userRegion, isMoscowTime, isAdaptiveTheme, quality,
            isSaveTraffic, userTimeZone, versionName, isTvMode, isLocationAllow, languageIso,
            channelsDisplayMode, isVpnEnabled,
        )
    }

    /**
     * The three connect reports share one shape: the domain tried, whether it answered, and an
     * optional reason for the failure.
     */
    fun sendConnectClientSettings(domain: String, isSuccess: Boolean, errorReason: String?) {
        reporterInterface?.sendConnectClientSettings(domain, isSuccess, errorReason)
    }

    fun sendConnectPlaylist(domain: String, isSuccess: Boolean, errorReason: String?) {
        reporterInterface?.sendConnectPlaylist(domain, isSuccess, errorReason)
    }

    fun sendConnectEpg(domain: String, isSuccess: Boolean, errorReason: String?) {
        reporterInterface?.sendConnectEpg(domain, isSuccess, errorReason)
    }

    companion object {
        @Volatile
        private var instance: StatisticSingleton? = null

        /**
         * Double-checked creation. The volatile read lets callers skip the lock once the instance
         * is set. The second check inside synchronized keeps two racing threads from building two
         * instances.
         */
        @JvmStatic
        fun newInstance(context: Context): StatisticSingleton =
            instance ?: synchronized(this) { instance ?: StatisticSingleton().also { instance = it } }
    }
}
