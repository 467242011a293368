/*
 * Declares the persisted settings contract: read-write properties for most preferences, plus
 * read-only values paired with save or set methods. Several one-way flags, such as the dialog,
 * toast and showcase flags, are exposed only as vals whose no-argument set methods can mark them
 * but offer no way to clear them. Per-profile data, meaning last channel ids and hashes, is keyed
 * by ProfileType, and per-channel quality is keyed by a channel id string. Callers see only this
 * interface, so every storage detail and default value lives in an implementation.
 */
package alnera.ru.ctv.Download.Domain

import alnera.ru.domain.VideoQuality

import alnera.ru.domain.Trigger

import alnera.ru.domain.LastPlace

import alnera.ru.domain.ProfileType

interface PresetsRepository {

    var isAdaptiveTheme: Boolean
    var isNeedDownloadEpg: Boolean
    var moscowFlag: Boolean
    var isoRegion: String
    var quality: VideoQuality
    var qualityMemorize: Boolean
    var timerTime: Int
    var timerFlag: Boolean
    var videoIsGoodOrNot: Boolean
    var subscriptionName: String
    var subscriptionEmail: String
    var isHasSubscription: Boolean
    var isLocationAllow: Boolean
    var isPushPermissionRequested: Boolean
    var lastPlayerError: String
    var isSubtitlesOn: Boolean
    var updatePlaylist: Boolean
    var configResponseStatus: Boolean
    var rateTimeOut: Long
    var lastChannelIsForeign: String
    var mobilePriority: Boolean
    var lastProfiler: ProfileType?
    var lastPlayerPlace: LastPlace
    var lastChannelForDebugInfo: String
    var mobilePriorityBeforeSub: Boolean
    var firstStartAppTime: Long
    var adv: Boolean
    val firstStartAppTimeFlag: Boolean

    val channelsVpaidUrl: HashMap<String, String>?
    var isDialogEstimateShowing: Boolean

    val isRegionDialogShowing: Boolean
    val isUserIgnoreRegion: Boolean
    val isLocationDialogShowing: Boolean
    val isDisplayingAdsDialogWasShown: Boolean

    /**
     * The trigger methods work as a group: addTrigger registers an id, completeTrigger marks it
     * done, and getTrigger reports its Boolean state; Trigger currently has only QUALITY.
     */
    fun addTrigger(id: Trigger)
    fun completeTrigger(id: Trigger)
    fun getTrigger(id: Trigger): Boolean
    val showInToast: Boolean

    val showKidsShowCase: Boolean
    val showPremiumShowCase: Boolean

    /**
     * The result can be null, yet setLastChannelId takes a non-null id, so this interface offers
     * no way to store a null for a profile.
     */
    fun getLastChannelId(type: ProfileType): String?
    fun setLastChannelId(lastChannelId: String, type: ProfileType)

    val iPAddress: String?
    val userRegion: Int
    val regionName: String?
    val userTimeZone: String?
    val userGaid: String?
    val userMinutes: String?
    val adsIsFirst: Boolean

    val defaultVpaidUrl: String?
    fun saveDefaultVpaidUrl(url: String)

    val brightnessSettings: Boolean
    fun saveBrightnessSettings(value: Boolean)

    fun resetLastPlayerError()
    val appmetricaDeviceId: String?

    val chromecastId: String?
    fun saveChromecastId(value: String?)

    /**
     * Per-channel quality is an Int here, kept apart from the VideoQuality-typed quality property.
     */
    fun getQualityForChannelId(channelId: String): Int
    fun saveQualityForChannelId(channelId: String, quality: Int)

    fun saveChannelsVpaidUrl(url: HashMap<String, String>)
    fun saveIPAddress(ipAddress: String?)

    fun saveUserRegion(region: Int)
    fun saveRegionName(region: String?)
    fun saveUserTimeZone(timezone: String?)
    fun saveUserGaid(gaid: String?)
    fun saveUserMinutes(minutes: String?)
    fun saveAdsIsFirst(value: Boolean)

    /**
     * The timeouts are plain Ints with no unit given by the interface, so each load and save pair
     * must agree on the unit.
     */
    fun loadAdsOtherTimeout(): Int
    fun loadAdsTimeout(): Int
    fun saveAdsTimeout(value: Int)
    fun saveAdsOtherTimeout(value: Int)
    fun saveAppmetricaDeviceId(value: String?)

    fun getHash(profileType: ProfileType): String?
    fun saveHash(profileType: ProfileType, hash: String?)

    fun loadScreenPosition(): Int
    fun saveScreenPosition(value: Int)

    fun setShowInToast()

    val dialogTvNotificationWasShown: Boolean
    fun setDialogTvNotificationWasShown()
    fun setShowKidsShowCase()
    fun setShowPremiumShowCase()

    fun saveLastChannelSettings(value: Boolean)
    val lastChannelSettings: Boolean

    fun saveLastChannelMutedSettings(value: Boolean)
    val lastChannelMutedSettings: Boolean

    fun saveSoundSettings(value: Boolean)
    val soundSettings: Boolean

    fun setLastChannelToastWasShown()
    val isLastChannelToastWasShown: Boolean

    fun setRegionDialogShowing()

    fun setLocationDialogWasShown()
    fun setUserIsNotIgnoreRegion()

    fun displayingAdsDialogWasShown()
}
