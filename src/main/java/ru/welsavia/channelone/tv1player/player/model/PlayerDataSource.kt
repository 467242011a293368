/*
 * Bundles what one playback needs: the media source with optional DRM, the saved position, pre-,
 * mid-, post- and pause-roll ad lists with their timing, geo and restriction data, and
 * load-control settings. Only sourceInfo and videoId can be reassigned after construction.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

data class PlayerDataSource @JvmOverloads constructor(
    var sourceInfo: SourceInfo,
    val drmInfo: DrmInfo? = null,
    var videoId: Int = 0,
    val title: String,
    val videoPlaybackPosition: PlaybackPosition = PlaybackPosition.getEmptyPlaybackPosition(),
    val isAutoPlaybackMainVideo: Boolean,
    val pauseRollDelay: Int,
    val preRollUrls: List<AdObject>,
    val postRollUrls: List<AdObject>,
    val pauseRollUrls: List<AdObject>,
    val midRollUrls: List<AdObject>,
    @Deprecated("Вероятно, в этой переменнйо нет смысла")
    val isUsingAdInjections: Boolean = false,
    val isAdSendCookies: Boolean,
    val isPlayingInBackground: Boolean,
    val isFirstStart: Boolean,
    val needToShowProgressBar: Boolean,
    val adfoxGetIdUrl: String,
    val advertInjectionsRepository: AdvertInjectionsRepository? = null,
    val restrictionsRepository: RestrictionsRepository? = null,
    val adScheduleRefreshPeriod: Int = 20_000,
    val adMidrollTimeout: Long = 30_000,
    val geoInfo: GeoInfo = GeoInfo.createEmptyGeoInfo(),
    val restrictionsApiInfo: RestrictionsApiInfo,
    val loadControlsProperties: LoadControlsProperties,
    val isEnableTnsHeartbeatDuringAds: Boolean,
) {

    /**
     * Depends only on restrictionsApiInfo.isValid, so no other field affects the result.
     */
    fun isValidRestrictionApiConfigData() = restrictionsApiInfo.isValid

}
