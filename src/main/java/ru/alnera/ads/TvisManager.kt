/*
 * Runs the TVIS overlay ad flow. start returns early if muted or if WebView is unavailable. It
 * then stores the listener and slot data and builds an Hbb player from a page URL fetched for the
 * channel. Next it fetches the blocks on an IO coroutine and calls startLoading on the main thread
 * to load the first block's URL. Player events come back through vpaidListener, which reports
 * statistics via TvisReporter and forwards events to TvisListener. Stop, load-error, no-banner and
 * show-error events post a delayed reload through mainHandler. dispose ends the flow by cancelling
 * the job, detaching the listener, stopping the player and clearing the blocks.
 */
package ru.alnera.ads

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.slots.tvisroll.TvisRollManager
import ru.alnera.ads.statistic.TvisReporter
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.WebViewValidator
import tv.alnera.hbb.FtsHelper
import tv.alnera.hbb.Hbb
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.limemetrica.utils.Logger

internal class TvisManager(
    private val appCompatActivity: AppCompatActivity,
    private val idfa: String,
    private val standaloneAd: StandaloneAd,
    private val client: OkHttpClient,
    private val userAgent: String,
) {
    /**
     * Reads standaloneAd.repositoryManager again on every access rather than keeping its own
     * reference.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val repositoryManager get() = standaloneAd.repositoryManager

    /**
     * Stays null until initHbb gets a non-empty page URL; every player call below uses a safe
     * call, so without a player they do nothing.
     */
    private var hbb: Hbb? = null
    /**
     * Only the first element is ever loaded; null after dispose, which turns startLoading into a
     * no-op.
     */
    private var tvisBlocks: List<TvisBlock>? = null
    private var tvisListener: TvisListener? = null
    private var tvisRollManager: TvisRollManager? = null
    private var tvisSlotData: TvisSlotData? = null
    private var tvisRollJob : Job? = null

    /**
     * Bound to the main looper so callbacks and coroutine results touch the player and listener on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each callback returns at once when AdsTuning.isMuteValvoro() is true, matching the guard in
     * start and startLoading.
     */
    private val vpaidListener = object : VpaidListener {
        override fun vpaidRequested() {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "requested")
            TvisReporter.sendTvisRequestNoWrapper()
        }

        // Reports the end, then on the main thread tells the listener and requests the first block
        // again with delayedRequest set to true.
        override fun vpaidStopped() {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "stopped")
            TvisReporter.sendTvisCreativeEnd(tvisSlotData)
            runOnMain {
                tvisListener?.onClose()
                startLoading(true)
            }
        }

        override fun vpaidStarted() {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "started")
            TvisReporter.sendTvisCreativeStart(tvisSlotData)
            runOnMain {
                tvisListener?.onShow()
            }
        }

        override fun vpaidStartedWithAdText(adText: String) {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "started with ad text $adText")
            TvisReporter.sendTvisCreativeStart(tvisSlotData)
        }

        override fun vpaidExpanded(adExpanded: Boolean) {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "expanded")
            runOnMain {
                tvisListener?.onExpanded()
                TvisReporter.sendTvisCreativeExpanded(tvisSlotData)
            }
        }

        override fun vpaidOpenUrl() {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "clicked")
            TvisReporter.sendTvisCreativeClicked(tvisSlotData)
        }

        // A null error is reported as "load error"; loading then restarts with a delayed request.
        override fun vpaidLoadError(error: String?) {
            if (AdsTuning.isMuteValvoro()) return

            TvisReporter.sendTvisError(tvisSlotData, error ?: "load error")
            AdsLogger.e(LOG_TAG, "load error")
            runOnMain {
                startLoading(true)
            }
        }

        override fun vpaidNoBanner() {
            if (AdsTuning.isMuteValvoro()) return

            AdsLogger.e(LOG_TAG, "load no banner")
            runOnMain { startLoading(true) }
        }

        // Unlike a load error, this also notifies the listener and force-stops the player before
        // reloading.
        override fun vpaidShowError(error: String?) {
            if (AdsTuning.isMuteValvoro()) return

            TvisReporter.sendTvisError(tvisSlotData, error ?: "load error")
            AdsLogger.e(LOG_TAG, "show error $error")
            runOnMain {
                tvisListener?.onError()
                hbb?.stop(true)
                startLoading(true)
            }
        }

        // Shows right away only when delayedShow is false; when it is true nothing is shown from
        // here.
        override fun vpaidLoaded(delayedShow: Boolean) {
            if (AdsTuning.isMuteValvoro()) return
            AdsLogger.e(LOG_TAG, "loaded")
            runOnMain {
                if (hbb != null && !delayedShow) {
                    hbb?.show(true)
                }
            }
        }
    }

    /**
     * Builds the transparent, non-TV-mode TVIS player inside tvisContainer and creates the roll
     * manager that later supplies blocks.
     */
    private suspend fun initHbb(
        tvisContainer: FrameLayout,
        fragmentManager: FragmentManager,
        ftsHelper: FtsHelper,
        channelId: Int
    ) {
        val pageUrl = repositoryManager.getTvisUrlOnce(channelId)

        // With a null or empty URL neither hbb nor tvisRollManager is set, so on a first start the
        // IO job in start finds no roll manager and disposes.
        if (!pageUrl.isNullOrEmpty()) {
            hbb = Hbb.Builder(appCompatActivity, idfa, client, userAgent)
                .fragmentManager(fragmentManager)
                .frameLayout(tvisContainer.id)
                .playerConfig(
                    PlayerConfig.Builder().pageUrl(pageUrl)
                        .backgroundColor(TRANSPARENT_PAGE_BACKGROUND).build()
                )
                .setTvis(true)
                .setTvMode(false)
                .setFtsHelper(ftsHelper)
                .build()
            hbb?.setVpaidListener(vpaidListener)
            tvisRollManager = TvisRollManager(repositoryManager)
        } else {
            Logger.e("ads_tvis_page_url", "didn't get page url properly")
        }
    }

    /**
     * False when no player was built.
     */
    fun isExpanded() = hbb?.isExpanded() ?: false

    fun isShowing() = hbb?.isShowing() ?: false

    /**
     * Clears the listener before the forced stop. Nulling tvisBlocks makes later reload requests
     * from callbacks load nothing.
     */
    fun dispose() {
        tvisRollJob?.cancel()
        hbb?.setVpaidListener(null)
        hbb?.stop(force = true)
        tvisBlocks = null
    }

    /**
     * Silently returns if muted or WebView is missing. A null listener throws only after the
     * listener and slot data fields have been assigned.
     */
    suspend fun start(
        tvisListener: TvisListener?,
        tvisContainer: FrameLayout,
        tvisSlotData: TvisSlotData,
        fragmentManager: FragmentManager,
        ftsHelper: FtsHelper,
        channelId: Int
    ) {
        if (AdsTuning.isMuteValvoro()) return

        val applicationContext = appCompatActivity.applicationContext

        val isWebViewAvailable = WebViewValidator.isWebViewAvailable(applicationContext)

        if (!isWebViewAvailable) return

        this.tvisListener = tvisListener
        this.tvisSlotData = tvisSlotData

        if (tvisListener == null) {
            throw NullPointerException("Unable to show TVIS without its listener")
        }

        initHbb(tvisContainer, fragmentManager, ftsHelper, channelId)

        // Fetches the TVIS blocks in the background, then starts loading on the main thread
        tvisRollJob = CoroutineScope(Dispatchers.IO).launch {
            // The slot data is handed to the repository before the blocks for the channel are
            // requested.
            repositoryManager.setDataSlot(tvisSlotData, true)
            val tvisRollManager = tvisRollManager
            if (tvisRollManager == null) {
                runOnMain { dispose() }
            } else {
                val tvisBlocks = tvisRollManager.getTvisForChannel()
                if (tvisBlocks == null) {
                    runOnMain { dispose() }
                } else {
                    if (tvisBlocks.isEmpty()) {
                        runOnMain { dispose() }
                    }
                    this@TvisManager.tvisBlocks = tvisBlocks
                }
            }
            // Reached in every branch; when no blocks were stored, startLoading finds tvisBlocks
            // null and does nothing.
            withContext(Dispatchers.Main) {
                startLoading()
            }
        }
    }

    /**
     * delayedRequest is false for the first load from start and true for reloads from
     * vpaidListener; the value is passed to hbb.load.
     */
    private fun startLoading(delayedRequest: Boolean = false) {
        if (AdsTuning.isMuteValvoro()) return

        tvisBlocks?.firstOrNull()?.let { currentTvis ->
            AdsLogger.e(LOG_TAG, currentTvis.tvisUrl)
            // A blank URL tears down the flow instead of loading, so the player is not left
            // pointing at an empty page.
            if (currentTvis.tvisUrl.isBlank()) {
                dispose()
                hbb?.stop(true)
                AdsLogger.d(LOG_TAG, "tvis url is blank: {${currentTvis.tvisUrl}}")
                AdsLogger.d(LOG_TAG, "tvis url is empty for ${currentTvis.tvisId}, stop and dispose")
                return
            }
            try {
                // Force-stops any current creative before switching the URL, so each load starts
                // from a stopped player.
                hbb?.stop(true)
                hbb?.setUrl(currentTvis.tvisUrl)
                hbb?.load(delayedRequest, true)
                AdsLogger.d(LOG_TAG, "load ${currentTvis.tvisId} with ${currentTvis.tvisUrl}")
            } catch (e: Exception) {
                hbb?.stop(true)
                dispose()
                AdsLogger.d(LOG_TAG, "exception for ${currentTvis.tvisId} with ${currentTvis.tvisUrl}\n${e.message}")
            }
        }
    }

    /**
     * Returns Handler.post's result, which every caller ignores.
     */
    private fun runOnMain(block: () -> Unit): Boolean {
        return mainHandler.post(block)
    }
}
