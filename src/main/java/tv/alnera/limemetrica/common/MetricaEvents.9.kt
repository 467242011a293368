package tv.alnera.limemetrica.common

import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerErrorType
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BannerType
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.DisplayType
import tv.alnera.limemetrica.base.TabEventName
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * Hooks declared with "= Unit" or "= false" are no-op defaults, so an implementation overrides
 * only the ones it needs; the send and banner methods build their payloads here and hand them to
 * reportEvent.
 */
interface MetricaEvents : BaseMetrica {
    fun startSendEvents(
        channelData: ChannelData, player: ExoPlayer?, trackingMap: HashMap<String, List<String>>, isVod: Boolean, bitrateList: List<Int>
    ) = Unit
    fun stopSendEvents() = Unit
    fun setPlayer(player: ExoPlayer?) = Unit
    fun playPauseEvent(isPlaying: Boolean) = Unit

    fun setOnline(isEnabled: Boolean, startTs: Long) = Unit
    fun setVod(isEnabled: Boolean, url: String) = Unit
    fun setFullScreenMode(isFullScreen: Boolean) = Unit
    fun setUserRegionIso(userRegionIso: String) = Unit
    fun setMuteMode(isEnabled: Boolean) = Unit
    fun setSubtitleMode(isEnabled: Boolean) = Unit
    fun onStartHeartBeat() = Unit
    fun onStopHeartBeat() = Unit
    fun onStopAudience() = Unit
    fun eventNetworkError() = Unit
    fun sendAdStopped() = Unit
    fun updateHardId(hardId: String) = Unit
    fun isMediascopeActivated(): Boolean = false
    /**
     * The same attributes are sent twice, once under "summary" for totals and once under "name:id"
     * for a single title. Both branches must be kept in step when attributes change.
     */
    fun sendStartWatching(contentId: String, contentName: String, serviceName: String) {
        // Only Exception subclasses are caught, so an Error thrown while building or reporting the
        // event still propagates to the caller.
        try {
            return reportEvent(
                "Старт просмотра VOD", hashMapOf(
                    "summary" to hashMapOf("поставщик контента" to serviceName), "$contentName:${contentId}" to hashMapOf(
                        "поставщик контента" to serviceName
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            // The failed event is reported under the name of the enclosing method
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendTimeWatching(contentId: String, contentName: String, displayType: DisplayType, serviceName: String) {
        try {
            return reportEvent(
                "Время просмотра VOD", hashMapOf(
                    "summary" to hashMapOf(
                        "отображение" to displayType.value, "поставщик контента" to serviceName
                    ), "$contentName:${contentId}" to hashMapOf(
                        "отображение" to displayType.value, "поставщик контента" to serviceName
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            // Each method creates its own anonymous object, so enclosingMethod names that method
            // in the bad-event report. Moving this call into a shared helper would report the
            // helper's name instead.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendMoveToContent(contentId: String, contentName: String, vodContentOpenedSource: VodContentOpenedSource) {
        try {
            return reportEvent(
                "Переход на контент", hashMapOf(
                    "summary" to mapOf("источник" to vodContentOpenedSource.value), "$contentName:${contentId}" to mapOf(
                        "источник" to vodContentOpenedSource.value
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * contentId defaults to null and is passed straight to bannerStatKey, so the key then depends
     * on type and id alone.
     */
    fun bannerShowed(bannerType: BannerType, bannerId: String, contentId: Long? = null) {
        return try {
            reportEvent(
                "Приветственный баннер", mutableMapOf<String, String>().apply {
                    // The banner key is the map key here but only the value under "показ" in this
                    // event, so the same banner lands at a different tree level than in
                    // "InfoBanner".
                    bannerStatKey(bannerType, bannerId, contentId).let { this["показ"] = it }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun bannerShowed(
        bannerType: BannerType,
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
        contentId: Long? = null
    ) {
        return try {
            // banner key -> show place -> close reason -> viewed seconds -> size format -> screen format
            reportEvent(
                "InfoBanner", mutableMapOf<String, MutableMap<String, MutableMap<String, MutableMap<String, MutableMap<String, String>>>>>().apply {
                    bannerStatKey(bannerType, bannerId, contentId).let {
                        this[it] = mutableMapOf<String, MutableMap<String, MutableMap<String, MutableMap<String, String>>>>().apply {
                            this[showPlace.value] =
                                mutableMapOf<String, MutableMap<String, MutableMap<String, String>>>().apply {
                                    this[closeReason.value] = mutableMapOf<String, MutableMap<String, String>>().apply {
                                        this[viewedBannerSeconds] = mutableMapOf<String, String>().apply {
                                            this[sizeFormat.value] = screenFormat.value
                                        }
                                    }
                                }
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun bannerError(bannerType: BannerType, bannerId: String, showPlace: BannerPlace, errorType: BannerErrorType, contentId: Long? = null) {
        return try {
            reportEvent(
                "InfoBanner", mutableMapOf<String, MutableMap<String, String>>().apply {
                    bannerStatKey(bannerType, bannerId, contentId).let {
                        this[it] = mutableMapOf<String, String>().apply {
                            // The error is stored as a leaf under the show place, prefixed with
                            // "error:" so it can be told apart from the deeper success path under
                            // the same "InfoBanner" event and banner key.
                            this[showPlace.value] = "error:${errorType.value}"
                        }
                    }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendTabBar(tabName: TabEventName) {
        try {
            // The enum constant name is sent rather than a value property, so renaming a
            // TabEventName constant changes the reported data.
            return reportEvent("Таббар", tabName.name)
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

}
