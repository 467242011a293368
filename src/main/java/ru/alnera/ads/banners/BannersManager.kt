/*
 * Places a horizontal row of ad banners from several ad SDKs inside a host view group, fitting as
 * many as the measured width allows. initBannersLogic attaches an internal RelativeLayout to the
 * host and starts collecting banner blocks from the repository into bannersData. showBanners
 * resets the placement state and walks bannersData one block at a time through show and
 * createBanner, adding each banner that fits and starting its load. Load results come back through
 * the BannerListener callbacks, which record each block's state, report statistics and, on
 * failure, give back the banner's width. The placement fields are shared by all these methods and
 * are cleared together only in showBanners.
 */
package ru.alnera.ads.banners

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.banners.ad.BannerState
import ru.alnera.ads.banners.ad.applovin.ApplovinBanner
import ru.alnera.ads.banners.ad.base.AbstractBanner
import ru.alnera.ads.banners.ad.base.BannerListener
import ru.alnera.ads.banners.ad.google.GoogleBanner
import ru.alnera.ads.banners.ad.mytarget.MyTargetBanner
import ru.alnera.ads.banners.ad.yandex.YandexBanner
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.BannerSize
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.TypeSdk
import ru.alnera.ads.utils.WebViewValidator
import ru.alnera.ads.utils.yandexstat.AdRevenuePlacement
import ru.alnera.ads.utils.yandexstat.YandexMetricaCtv

internal class BannersManager(
    val appCompatActivity: AppCompatActivity,
    val repositoryManager: RepositoryManager
) : BannerListener {

    private val valvoroParamsData = ValvoroParamsData()
    private var viewGroup: ViewGroup? = null

    /**
     * Container that holds every banner; its measuredWidth is the limit that
     * isAvailableSpaceNextBanner checks against.
     */
    private val bannersView = RelativeLayout(appCompatActivity)
    /**
     * Replaced as a whole on each flow emission from the IO coroutine and read by show on the UI
     * thread; it starts empty, so show hides the host until data arrives.
     */
    internal var bannersData: List<BannerBlock> = mutableListOf()
    private val bannersList = mutableListOf<AbstractBanner>()
    /**
     * Keyed by block id; any entry makes createBanner skip that id, so a duplicate id in
     * bannersData yields only one banner per pass.
     */
    private val bannerLoaders = mutableMapOf<String, BannerState>()
    /**
     * View ids in the order they were added; the last one is passed to the next banner as its
     * anchor.
     */
    private val bannersIds = mutableListOf<Int>()
    private var bannersDataJob: Job? = null

    private var bannersOrientation: Int? = null

    /**
     * Index into bannersData of the next block to handle; totalSpace is the width claimed so far,
     * and memorySpace is totalSpace as it stood before the current banner was placed.
     */
    private var bannerPosition = 0
    private var totalSpace = 0.0
    private var memorySpace = 0.0

    fun initBannersLogic(viewGroup: ViewGroup) {
        viewGroup.post {
            // Only the first call attaches the container and starts collecting data; later calls
            // just move the container to the new host.
            if (this.viewGroup == null) {
                this.viewGroup = viewGroup

                bannersView.apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                    gravity = Gravity.CENTER
                }
                viewGroup.addView(bannersView)

                // Cancels any earlier collection so that only one job writes bannersData.
                bannersDataJob?.cancel()
                bannersDataJob = CoroutineScope(Dispatchers.IO).launch {
                    // If the repository returns null, nothing is collected and bannersData keeps
                    // its current value.
                    getBannersData()?.cancellable()?.collect { list ->
                        bannersData = list
                    }
                }
            } else {
                updateView(viewGroup)
            }
        }
    }

    private fun updateView(viewGroup: ViewGroup) {
        // Clears every child of the old host, not only the container, and empties the container
        // too, so banners appear again only after another showBanners.
        this.viewGroup?.removeAllViews()
        this.viewGroup = viewGroup
        bannersView.removeAllViews()
        this.viewGroup?.addView(bannersView)
    }

    fun showBanners(orientation: Int) {
        // Stored so that setVisibleBanners(View.VISIBLE) can rebuild the row with the same
        // orientation.
        bannersOrientation = orientation

        bannersView.post {
            appCompatActivity.run {
                val webViewAvailable = WebViewValidator.isWebViewAvailable(applicationContext)
                // Ads run only without a subscription, outside TV mode and with a working WebView;
                // otherwise one bad slot is reported, with the cause checked in the order TV,
                // subscription, WebView.
                if (
                    SharedPref.hasSubscription(appCompatActivity).not() &&
                    AdsTuning.isTvMode.not() &&
                    webViewAvailable
                ) {
                    // Destroys the previous Applovin and Yandex banners and hides the host before
                    // the rebuild.
                    invisibleBanners()
                    viewGroup?.visibility = View.VISIBLE
                    // The reset and rebuild run in a later UI message, after the host has been
                    // made visible again.
                    viewGroup?.post {
                        AdsReporter.reportSlotBanner(orientation = orientation)
                        // All placement state is reset so the row is rebuilt from the first block
                        // with no width claimed.
                        bannerPosition = 0
                        totalSpace = 0.0
                        memorySpace = 0.0
                        bannersIds.clear()
                        bannerLoaders.clear()
                        bannersList.clear()
                        bannersView.removeAllViews()

                        show()
                    }
                } else {
                    if (AdsTuning.isTvMode) {
                        AdsReporter.reportBadSlotBanner(
                            orientation = orientation,
                            cause = BadSlotCause.ANDROID_TV
                        )
                    } else {
                        if (SharedPref.hasSubscription(appCompatActivity))
                            AdsReporter.reportBadSlotBanner(
                                orientation = orientation,
                                cause = BadSlotCause.SUBSCRIPTION
                            )
                        else {
                            if (webViewAvailable)
                                AdsReporter.reportBadSlotBanner(
                                    orientation = orientation,
                                    cause = BadSlotCause.UNAVAILABLE
                                )
                            else
                                AdsReporter.reportBadSlotBanner(
                                    orientation = orientation,
                                    cause = BadSlotCause.NOT_WEB_VIEW
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * VISIBLE rebuilds the whole row if showBanners has run before, and otherwise only shows the
     * host; GONE and INVISIBLE hide it and destroy banners; any other value is ignored.
     */
    fun setVisibleBanners(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                bannersOrientation?.let { showBanners(it) } ?: visibleBanners()
            }

            View.GONE,
            View.INVISIBLE -> {
                invisibleBanners()
            }
        }
    }

    /**
     * Recursive walk: each call handles bannersData[bannerPosition], and every branch advances the
     * position by one before recursing. For example, with blocks Appodeal, Google, Yandex, the
     * first is skipped, Google is placed if it fits, Yandex is checked, and at position 3 the walk
     * ends.
     */
    private fun show() {
        if (bannersData.isNotEmpty()) {
            if (bannerPosition < bannersData.size) {
                val banner = bannersData[bannerPosition]

                when (banner.typeSdk) {
                    // Appodeal blocks create no banner and are skipped.
                    TypeSdk.Banner.Appodeal -> {
                        bannerPosition++

                        show()
                    }

                    TypeSdk.Banner.Applovin -> {
                        createBanner(
                            abstractBanner = ApplovinBanner(
                                appCompatActivity,
                                BannerSize(banner.maxWidthPercent, banner.widthPercent),
                                banner
                            ),
                            bannerBlock = banner
                        )
                    }

                    TypeSdk.Banner.Google -> {
                        createBanner(
                            abstractBanner = GoogleBanner(
                                appCompatActivity,
                                BannerSize(banner.maxWidthPercent, banner.widthPercent),
                                banner
                            ),
                            bannerBlock = banner
                        )
                    }

                    TypeSdk.Banner.MyTarget -> {
                        createBanner(
                            abstractBanner = MyTargetBanner(
                                appCompatActivity,
                                BannerSize(banner.maxWidthPercent, banner.widthPercent),
                                banner
                            ),
                            bannerBlock = banner
                        )
                    }

                    TypeSdk.Banner.Yandex -> {
                        createBanner(
                            abstractBanner = YandexBanner(
                                appCompatActivity,
                                BannerSize(banner.maxWidthPercent, banner.widthPercent),
                                banner
                            ),
                            bannerBlock = banner
                        )
                    }

                    // Blocks of non-banner types are skipped in the same way.
                    TypeSdk.Teletarget,
                    TypeSdk.Unknown,
                    is TypeSdk.Instream,
                    is TypeSdk.Interstitial -> {
                        bannerPosition++

                        show()
                    }
                }
            } else {
                // At the end of the list the host is hidden only if no block got a loader entry,
                // that is, if no banner fitted.
                if (bannerLoaders.isEmpty()) {
                    AdsLogger.e(BANNER_MANAGER_TAG, "Ни один баннер не поместился")
                    viewGroup?.visibility = View.GONE
                }
            }
        } else {
            AdsLogger.e(BANNER_MANAGER_TAG, "Список баннеров пуст")
            viewGroup?.visibility = View.GONE
        }
    }

    private fun createBanner(abstractBanner: AbstractBanner, bannerBlock: BannerBlock) {
        // An id already tracked in this pass is skipped without checking its width.
        if (bannerLoaders[bannerBlock.id] == null) {
            if (isAvailableSpaceNextBanner(abstractBanner)) {
                // The first banner is added without an anchor, and each later one is anchored to
                // the previous view id, forming a chain.
                if (bannersIds.size > 0) {
                    abstractBanner.addBannerToView(
                        bannersView, memorySpace.toInt(), bannersIds[bannersIds.size - 1]
                    )
                } else {
                    abstractBanner.addBannerToView(
                        bannersView, memorySpace.toInt()
                    )
                }

                bannersIds.add(abstractBanner.viewId)
                bannerLoaders[bannerBlock.id] = BannerState.TRY_TO_LOAD
                abstractBanner.loadBanner()
                abstractBanner.bannerListener = this
                bannersList.add(abstractBanner)

                AdsReporter.reportRequesting(
                    bannerBlock,
                    BlockPalace.CHANNEL_LIST,
                    false,
                    null,
                    valvoroParamsData
                )
            }
            // The position advances whether or not the banner fitted, so one that is too wide is
            // dropped and narrower later blocks can still be placed.
            bannerPosition++
            show()
        } else {
            bannerPosition++
            show()
        }
    }

    // Tries the banner at its max width first, then at its min width
    private fun isAvailableSpaceNextBanner(abstractBanner: AbstractBanner): Boolean {
        val maxWidth = abstractBanner.bannerMaxWidth
        val minWidth = abstractBanner.bannerMinWidth

        // Example: measuredWidth 720, totalSpace 300, max 480, min 320. Since 300+480=780 is over
        // 720 but 300+320=620 fits, totalSpace becomes 620 and memorySpace stays 300. When neither
        // width fits, totalSpace is unchanged.
        memorySpace = totalSpace

        return if (memorySpace + maxWidth <= bannersView.measuredWidth) {
            totalSpace += maxWidth
            true
        } else if (memorySpace + minWidth <= bannersView.measuredWidth) {
            totalSpace += minWidth
            true
        } else false
    }

    private fun visibleBanners() {
        viewGroup?.visibility = View.VISIBLE
    }

    /**
     * Only Applovin and Yandex banners get destroy called here; banners of other types are left as
     * they are.
     */
    private fun invisibleBanners() {
        viewGroup?.visibility = View.GONE

        bannersList.forEach {
            when (it) {
                is ApplovinBanner -> {
                    it.destroy()
                }

                is YandexBanner -> {
                    it.destroy()
                }
            }
        }
    }

    /**
     * Flow of banner block lists from the repository, or null when it has none.
     */
    private suspend fun getBannersData(): Flow<List<BannerBlock>>? {
        return repositoryManager.getBannersAds()
    }

    override fun sendShowAds(bannerBlock: BannerBlock) {
        AdsReporter.reportShow(
            adsBlock = bannerBlock,
            blockPalace = BlockPalace.CHANNEL_LIST,
            block = Block.BANNER,
            valvoroParamsData = valvoroParamsData
        )
    }

    override fun sendBadReceived(minusWidth: Int, bannerBlock: BannerBlock) {
        // NOT_LOADED is still a non-null entry, so this block is not retried within the current
        // pass.
        bannerLoaders[bannerBlock.id] = BannerState.NOT_LOADED

        // Returns the failed banner's width to the pool so that totalSpace reflects only live
        // banners.
        totalSpace -= minusWidth

        // Only resets the index; show is not called again from here.
        bannerPosition = 0

        var width = 0

        viewGroup?.let {
            // The container gets at least the host's width, for example host 720 and totalSpace
            // 900 gives 900.
            width = if (it.width > totalSpace) it.width else totalSpace.toInt()
        }

        bannersView.layoutParams = LinearLayout.LayoutParams(
            width, ViewGroup.LayoutParams.MATCH_PARENT
        )

        AdsReporter.reportNegativeAnswer(bannerBlock)
    }

    override fun sendReceived(abstractBanner: AbstractBanner, bannerBlock: BannerBlock) {
        // Marks the block as loaded and reports a positive answer with fixed extra values.
        bannerLoaders[bannerBlock.id] = BannerState.LOADED

        AdsReporter.reportPositiveAnswer(
            bannerBlock,
            null,
            false,
            null,
            0
        )
    }

    /**
     * Reports a click on the banner with the shared Valvoro parameters.
     */
    override fun sendMoreDetails(bannerBlock: BannerBlock) {
        AdsReporter.reportClick(
            bannerBlock,
            null,
            false,
            null,
            valvoroParamsData
        )
    }

    /**
     * Forwards the impression revenue to the Yandex statistics, naming the ad unit by the block's
     * typeIdentity and id joined with a colon.
     */
    override fun onImpression(impressionData: ImpressionData, bannerBlock: BannerBlock) {
        YandexMetricaCtv.reportAdRevenue(
            impressionData = impressionData,
            placement = AdRevenuePlacement.BANNER,
            blockId = bannerBlock.code,
            adUnitName = "${bannerBlock.typeIdentity}:${bannerBlock.id}"
        )
    }
}
