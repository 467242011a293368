/*
 * Contract for reporting changes to app settings, mostly as on/off toggles passed in isEnabled.
 * Every report must be implemented except reportOpenDialogInfo, reportUserGender and
 * reportOpenVersion, whose default bodies are empty, so they report nothing unless overridden.
 */
package tv.alnera.limemetrica.base

import alnera.ru.common.domain.models.enums.UserGender
import tv.alnera.limemetrica.common.MetricaEnums

interface BaseSettingsEvents {
    val platform: String

    fun reportSaveQuality(isEnabled: Boolean)
    fun reportQualityChange(quality: MetricaEnums.Quality)

    fun reportChannelList(isEnabled: Boolean)
    fun reportOpenLastChannel(isEnabled: Boolean)

    fun reportSwipeSound(isEnabled: Boolean)
    fun reportSwipeBrightness(isEnabled: Boolean)

    fun reportShowPaidChannels(isEnabled: Boolean)

    fun reportOpenDialogInfo(){}

    fun reportLastChannelSound(isEnabled: Boolean)

    fun reportVideoRatio(isEnabled: Boolean)

    fun reportAdvancedVideoOptions(isEnabled: Boolean)

    fun reportUserAge(userAge: Int)

    fun reportUserGender(userGender: UserGender){}

    fun reportHighStability(isEnabled: Boolean)
    fun reportThemeChange(theme: MetricaEnums.MetricaTheme)
    fun reportFontSize(fontSize: FontSize)

    /**
     * regionCode is nullable, so a region can be reported by name alone.
     */
    fun reportRegion(region: String, regionCode: Int?)

    fun reportUpdatePlaylist(isSuccess: Boolean)
    /**
     * The time choice is reduced to one flag: Moscow time or not.
     */
    fun reportTimeChange(isMoscow: Boolean)
    fun reportSleepTimer(isEnabled: Boolean)
    fun reportSaveTraffic(isEnabled: Boolean)
    fun reportOtherSource(isEnabled: Boolean)
    fun reportShowNewDesign(isEnabled: Boolean)

    fun reportOpenVersion(){}
}
