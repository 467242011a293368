package alnera.ru.ctv.banners.internalVideo

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import tv.alnera.limemetrica.base.BannerPlace

/**
 * What an internal video banner needs from the screen that hosts it: where to add its fragment,
 * the channel playing, focus blocking on TV and the statistics of a closed banner.
 */
interface InternalVideoBannerHost {
    /**
     * This fragment manager and the lifecycle owner below must belong to the screen that holds the
     * banner container.
     */
    fun getHostFragmentManager(): FragmentManager

    fun getHostLifecycleOwner(): LifecycleOwner

    fun getHostOrientation(): Int

    /** 0 when no channel plays or its id is not numeric. */
    fun getCurrentChannelId(): Long

    fun setBannerFocusBlocked(blocked: Boolean)

    /**
     * id is required and contentId may be null. The other values are passed on as the banner
     * reports them.
     */
    fun sendBannerStats(
        closeReason: Int,
        watchedTime: Long,
        id: String,
        isVideo: Boolean,
        isHorizontal: Boolean,
        place: BannerPlace,
        contentId: Long?
    )
}
