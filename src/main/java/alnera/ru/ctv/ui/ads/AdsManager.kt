/*
 * Declares the contract between the TV app and its advertising layer. Observers read ad state from
 * flows (slot open and close events, a playing flag, IsAdPlayingData) or from a deprecated
 * LiveData. Callers push player, channel, EPG and layout details in, and request pre-, post-,
 * pause-, midroll and exit rolls.
 */
package alnera.ru.ctv.ui.ads

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import alnera.ru.ctv.Advert.AndroidAdsManager
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.domain.models.playlist.ChannelData
import ru.alnera.ads.events.StandaloneEvent

interface AdsManager {
    val adsSlotCloseOpenFlow: Flow<StandaloneEvent>
    val adsPlayingFlow: Flow<Boolean>
    fun getIsAdPlyingDataFlow(): Flow<IsAdPlayingData>

    /**
     * Nullable, so callers must handle the case where no AndroidAdsManager is present.
     */
    val androidAdsManager: AndroidAdsManager?

    @Deprecated("instead this use getAdsPlayingFlow")
    val adsPlayingLiveData: MutableLiveData<Boolean>

    fun isAdPlaying(): Boolean

    fun isMidrollPlaying(): Boolean

    fun resetParamsToDefault()
    fun setPlayerFragment(fragment: VideoFragment?)
    fun onTvisShowing(isShowing: Boolean)
    fun onValvoroEpgChange(channelId: Int, epgId: Long)
    fun onPlayerFtsChange(playerFts: Long)
    fun pauseEnabled()
    fun onAutoDropBitrate(isKidsMode: Boolean)

    fun installChannel(channel: ChannelData)
    fun onPlayerReady(domain: String, domainIp: String)
    fun showPreRoll(isKidsMode: Boolean)
    fun showPostRoll()
    fun showPauseRoll(isKidsMode: Boolean)
    fun openMidrollSlot()
    fun openExitRoll()

    @Deprecated("Устарело, но пока используется на 09.08.2024 поскольку идем на упрощение взаимодействия между app и рекламным модулем")
    fun forceAdsRelease()

    fun forceUpdateAds(region: Int)
    fun resetBackgroundsDuringMidrolls()
    /**
     * Takes the position as floats and the size as integers; setFullContainerSize is the separate
     * call that takes no arguments.
     */
    fun setContainerSize(x: Float, y: Float, width: Int, height: Int)
    fun setLastVideoFormat(width: String, bitrate: Int)
    fun setFullContainerSize()
}
