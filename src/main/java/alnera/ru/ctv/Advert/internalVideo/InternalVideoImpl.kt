/*
 * Shows an in-app banner fragment in a host container as an internal video ad and reports its
 * outcome to one listener. start posts showFragment to the main thread, which registers a
 * fragment-result listener, adds the fragment and blocks banner focus in TV mode. The fragment's
 * callback records the shown content and the start time, and fires onStarted the first time a
 * creative shows. A close result goes to onBannerClosed, which unblocks focus, sends stats and
 * makes one terminal listener call. destroy removes the fragment and releases the store key.
 */
package alnera.ru.ctv.Advert.internalVideo

import android.os.Handler
import android.os.Looper
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import alnera.ru.ctv.banners.internalVideo.InternalVideoBannerHost
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideo
import tv.alnera.banners.domain.AdsInternalStore
import tv.alnera.banners.presentation.base.BannerDialogCallback
import tv.alnera.banners.presentation.inAppBanner.BannerSource
import tv.alnera.banners.presentation.inAppBanner.InAppBannerFragment
import tv.alnera.banners.presentation.utils.CloseReason
import tv.alnera.limemetrica.base.BannerPlace

class InternalVideoImpl(
    showTimeSec: Int?,
    private val adsInternalStore: AdsInternalStore,
    private val host: InternalVideoBannerHost,
    private val bannerPlace: BannerPlace,
    override val bannerId: String,
    private val bannerKey: String,
    private val bannerContainerId: Int,
    private val tvMode: Boolean
) : InternalVideo {

    companion object {
        const val SLOT_RESULT_KEY = "resultKey:InfoBannerSlot"
        private const val SLOT_FRAGMENT_TAG = "IN_APP_BANNER_SLOT_FRAGMENT"
    }

    @Volatile
    private var listener: InternalVideo.Listener? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Once true, showFragment does nothing and onBannerClosed sends no further listener callbacks.
     */
    @Volatile
    private var finished = false

    @Volatile
    private var startedSent = false

    @Volatile
    private var startedAtMs: Long = 0L

    /**
     * Null when showTimeSec is null or not positive; for example, 15 becomes 15000 ms.
     */
    private val fullDurationMs: Long? = showTimeSec
        ?.takeIf { it > 0 }
        ?.toDuration(DurationUnit.SECONDS)
        ?.inWholeMilliseconds

    @Volatile
    private var shownContentId: Long? = null

    private var fragment: InAppBannerFragment? = null

    override fun setListener(listener: InternalVideo.Listener?) {
        this.listener = listener
    }

    /**
     * Calling start again while a fragment is attached does nothing because of the check in
     * showFragment.
     */
    override fun start() {
        mainHandler.post { showFragment() }
    }

    override fun pause() {}

    override fun resume() {}

    private fun showFragment() {
        if (finished || fragment != null) return
        val fm = host.getHostFragmentManager()
        // The result listener is bound to the host's lifecycle owner, and results without a close
        // reason are ignored.
        fm.setFragmentResultListener(SLOT_RESULT_KEY, host.getHostLifecycleOwner()) { _, bundle ->
            if (!bundle.containsKey("closeReasonKey:InfoBanner")) return@setFragmentResultListener
            val reason = bundle.getInt("closeReasonKey:InfoBanner")
            val watchedTime = bundle.getLong("watchedTimeKey:InfoBanner")
            val id = bundle.getString("bannerIdKey:InfoBanner", "")
            val isVideo = bundle.getBoolean("isVideoKey:InfoBanner")
            val isHorizontal = bundle.getBoolean("isHorizontalKey:InfoBanner")
            // Checking for the key keeps a missing content id as null instead of getLong's default
            // of 0.
            val cid = if (bundle.containsKey("contentIdKey:InfoBanner")) {
                bundle.getLong("contentIdKey:InfoBanner")
            } else {
                null
            }
            onBannerClosed(reason, watchedTime, id, isVideo, isHorizontal, cid)
        }
        val frag = InAppBannerFragment.newInstance(
            isTvMode = tvMode,
            orientation = host.getHostOrientation(),
            resultKey = SLOT_RESULT_KEY,
            bannerSource = BannerSource.AdsInternal(bannerKey)
        )
        frag.setBannerDialogCallback(
            object : BannerDialogCallback {
                override fun onShow() {}
                // This may fire more than once: the content id updates each time, but onStarted
                // and the start time are set only the first time.
                override fun onCreativeShown(contentId: Long?) {
                    shownContentId = contentId
                    if (!startedSent) {
                        startedSent = true
                        startedAtMs = System.currentTimeMillis()
                        listener?.onStarted()
                    }
                }
                override fun onClose(closeReason: Int) {}
            }
        )
        fragment = frag
        // commitAllowingStateLoss lets the add go through even after the host has saved its state.
        fm.beginTransaction()
            .add(bannerContainerId, frag, SLOT_FRAGMENT_TAG)
            .commitAllowingStateLoss()
        if (tvMode) host.setBannerFocusBlocked(true)
    }

    private fun onBannerClosed(
        closeReason: Int,
        watchedTime: Long,
        bannerId: String,
        isVideo: Boolean,
        isHorizontal: Boolean,
        contentId: Long?
    ) {
        // Focus unblocking and stats run on every close result, even after finished is set.
        if (tvMode) host.setBannerFocusBlocked(false)
        fragment = null
        // A missing banner id arrives as "" from the bundle, so no stats are sent for it.
        if (bannerId.isNotBlank()) {
            host.sendBannerStats(closeReason, watchedTime, bannerId, isVideo, isHorizontal, bannerPlace, contentId)
        }
        if (finished) return
        finished = true
        // Any close reason not matched below, including unknown values, is reported as completed.
        when (closeReason) {
            CloseReason.LoadingError.value -> listener?.onError(true)
            CloseReason.DisplayingError.value -> listener?.onError(false)
            CloseReason.Click.value -> listener?.onClicked()
            CloseReason.Exit.value -> listener?.onSkipped()
            else -> listener?.onCompleted()
        }
    }

    override val contentId: Long? get() = shownContentId

    /**
     * Gives the full duration before start, then counts down from there. For example, with a full
     * duration of 15000 ms started 4000 ms ago, 11000 is returned, and it stays at 0 after 15 s.
     */
    override val remainDuration: Long? get() = fullDurationMs?.let { full ->
        if (startedAtMs == 0L) full
        else (full - (System.currentTimeMillis() - startedAtMs)).coerceAtLeast(0L)
    }

    override fun destroy() {
        // Runs on the main thread. It sets finished, so a later close result still sends stats but
        // does not notify the listener.
        mainHandler.post {
            finished = true
            if (tvMode) host.setBannerFocusBlocked(false)
            fragment?.let { frag ->
                host.getHostFragmentManager().beginTransaction()
                    .remove(frag)
                    .commitAllowingStateLoss()
            }
            fragment = null
            adsInternalStore.release(bannerKey)
        }
    }
}
