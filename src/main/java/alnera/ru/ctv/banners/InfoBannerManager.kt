package alnera.ru.ctv.banners

import alnera.ru.ctv.Advert.internalVideo.InternalVideoImpl
import alnera.ru.ctv.banners.internalVideo.InternalVideoBannerHost
import alnera.ru.domain.utils.LogD
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideo
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import tv.alnera.banners.domain.AdsInternalStore
import tv.alnera.banners.domain.InfoBannerStore
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerType
import tv.alnera.limemetrica.base.LastViewedBanner

/**
 * The main screen's side of the info banners: it counts launches for the banner requests, says
 * whether a start banner is waiting in the store, builds the factory that turns internal video
 * banners into ads for the ads layer, and remembers the banner the user saw last.
 */
class InfoBannerManager @Inject constructor(
    private val adsInternalStore: AdsInternalStore,
    private val infoBannerStore: InfoBannerStore,
    private val infoBannerCounters: InfoBannerCounters,
) {

    /**
     * Runs on the main thread. SupervisorJob keeps one failed banner load from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The banner the user saw last, for the purchase entry point a banner leads to. */
    var lastViewedBanner: LastViewedBanner? = null
        private set

    /**
     * A launch is counted only for a fresh activity at the root of its task (not a recreation,
     * not an activity opened over another app screen); only then may a start banner be resolved.
     * A banner kept from an earlier launch is dropped then.
     */
    fun prepareBannerCounters(isNewInstance: Boolean, isTaskRoot: Boolean, isTv: Boolean): Boolean {
        // A recreated activity, or one not at the task root, leaves both the counter and the saved
        // banner untouched.
        if (!isNewInstance || !isTaskRoot) return false
        infoBannerCounters.registerLaunch()
        // Cleared only after the launch is counted, so a banner kept from the previous launch
        // can't appear on this one.
        infoBannerStore.clear()
        LogD.d(LOG_TAG, "launch counted: launches=${infoBannerCounters.launchesAfterInstall()} tv=$isTv")
        return true
    }

    fun getLaunchesAfterInstall(): Int = infoBannerCounters.launchesAfterInstall()

    fun haveSavedBanner(): Boolean = infoBannerStore.peek() != null

    fun rememberLastViewedBanner(type: BannerType, place: BannerPlace, id: String?, contentId: Long?) {
        // contentId is kept as text, and null stays null.
        lastViewedBanner = LastViewedBanner(type, place, id, contentId?.toString())
    }

    /**
     * Each request asks the store for the banner of the slot on the channel playing; a banner is
     * handed to the ads layer as an InternalVideo shown in the host's container.
     */
    fun buildInternalVideoFactory(host: InternalVideoBannerHost, containerId: Int, tvMode: Boolean): InternalVideoFactory =
        object : InternalVideoFactory {
            override fun loadInfoVideoBanner(slotName: String, onResult: (InternalVideo) -> Unit) {
                scope.launch {
                    // The channel id is 0 when nothing plays, and the store is asked with it
                    // anyway. A null result ends the request without calling onResult, so the ads
                    // layer gets no answer for that slot.
                    val (key, banner) = adsInternalStore.getBanner(host.getCurrentChannelId(), slotName) ?: run {
                        LogD.d(LOG_TAG, "no internal video banner for slot $slotName")
                        return@launch
                    }
                    // A banner without a key is dropped the same way, with nothing logged.
                    if (key == null) return@launch
                    // onResult is called on the main thread, since the scope uses
                    // Dispatchers.Main.
                    onResult(
                        InternalVideoImpl(
                            showTimeSec = banner.showTime,
                            adsInternalStore = adsInternalStore,
                            host = host,
                            bannerPlace = BannerPlace.Start,
                            bannerId = banner.id,
                            bannerKey = key,
                            bannerContainerId = containerId,
                            tvMode = tvMode,
                        )
                    )
                }
            }
        }

    private companion object {
        const val LOG_TAG = "InfoBannerManager"
    }
}
