/*
 * Loads one ad, either through the Yandex instream loader or by preprocessing a URL, within
 * AD_LOADING_TIMEOUT, then shows it through a chain of lazily started deferreds. The chain runs
 * preprocessDeferred, then dataDeferred, viewDeferred, stateDeferred, prePlayDeferred,
 * playDeferred and postPlayDeferred, each awaiting the one before it. Every stage runs once per
 * AdViewer, however often it is asked for. All stages share one SupervisorJob, and UI work is
 * switched to the main dispatcher. The settings must supply an inline view before construction,
 * because the context comes from it.
 */
package ru.valvoro.ctc_android_adsdk

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.model.MediaFile
import com.yandex.mobile.ads.instream.model.b
import com.yandex.mobile.ads.video.ValvoroAdViewerPreProcessorImpl
import com.yandex.mobile.ads.video.models.ad.VideoAd
import com.yandex.mobile.ads.video.models.vmap.AdBreak
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexVASTContentProvider
import ru.valvoro.ctc_android_adsdk.view.AdViewListener
import ru.valvoro.extensions.loadAd
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.models.YandexAd

class AdViewer: CoroutineScope {
    /**
     * Background work runs on IO under a SupervisorJob, so a failing stage does not cancel its
     * sibling stages.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private val job = SupervisorJob()

    private var adDelegate: AdViewListener? = null                               //делегат
    private lateinit var adSettings: AdSettings                                  //настройки
    /**
     * Each constructor assigns this, and every later stage awaits it; a null result makes the
     * later stages produce null.
     */
    private lateinit var preprocessDeferred: Deferred<AdContentProvider<*>?>   //отложенный парсинг VAST

    /**
     * Builds the fallback confirmation, a dialog whose buttons pass true or false to the supplied
     * callback.
     */
    private fun getDefaultImplementation(context: Context): ((Boolean) -> Unit) -> Unit = { confirm ->
        AlertDialog.Builder(context)
            .setTitle(R.string.go_to_ad_site)
            .setPositiveButton(R.string.ad_dialog_positive) { dialog, which -> confirm.invoke(true) }
            .setNegativeButton(R.string.ad_dialog_negative) { dialog, which -> confirm.invoke(false) }
            .create().show()
    }

    /**
     * Read in both constructors, so a missing inline view makes construction throw.
     */
    private val context: Context
        get() = adSettings.inlineView()?.context ?: throw Throwable("You must specify a view to display ads")




    /**
     * Does nothing when the view is null or has no ViewGroup parent.
     */
    private suspend fun removeView() {
        val view = viewDeferred.await() as? View
        withContext(Dispatchers.Main) {
            (view?.parent as? ViewGroup)?.removeView(view)
        }
    }

    /**
     * Reading viewDeferred starts it if it has not started yet. A view still being built is
     * cancelled, while a finished view is released instead.
     */
    suspend fun cancel() {
        coroutineScope {
            if (!viewDeferred.isCompleted) viewDeferred.cancel()
            else {
                viewDeferred.await()?.release()
            }
        }
    }


    constructor(adSettings: AdSettings, pageId: String, categoryId: String?, params: Map<String, String>, adBreakTypesFilter: List<String> = emptyList(), adDelegate: AdViewListener? = null) {
        this.adDelegate = adDelegate
        this.adSettings = adSettings
        this.adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: getDefaultImplementation(context)
        // A run that takes longer than 5000 ms yields null rather than an error.
        this.preprocessDeferred = async {
            withTimeoutOrNull(AD_LOADING_TIMEOUT) {
                // Groups the ads that share one VMAP break.
                data class AdData(val adBreak: AdBreak, val listVideoAds: ArrayList<YandexAd>)

                //Получаем рекламные брейки и миды
                val builder = InstreamAdRequestConfiguration.Builder(pageId).setParameters(params)
                categoryId?.let { builder.setCategoryId(it) }
                val configuration = builder.build()
                val instreamAdLoader = InstreamAdLoader(context)
                try {
                    //Сортируем полученные данные в удобную структуру хранения
                    val adDataList = ArrayList<AdData>()
                    val ad: InstreamAd? = instreamAdLoader.loadAd(context, configuration)
                    // A null ad gives no breaks, so the result becomes null below.
                    loop@ for (iab in ad?.adBreaks ?: emptyList()) {
                        val model = iab as b
                        val mediaFile: MediaFile = model.a().c()
                        val inLineAd: VideoAd = model.a().b()
                        val vmapAdBreak: AdBreak = model.c()
                        // An empty filter accepts every break; otherwise the breakId must be
                        // listed.
                        if (adBreakTypesFilter.isNotEmpty() && !adBreakTypesFilter.contains(vmapAdBreak.breakId)) continue
                        // Ads join an existing group with the same breakId. For break ids A, B, A
                        // this gives two groups, A holding two ads and B holding one.
                        for (adData in adDataList) {
                            if (adData.adBreak.breakId == vmapAdBreak.breakId) {
                                adData.listVideoAds.add(YandexAd(inLineAd, mediaFile))
                                continue@loop
                            }
                        }
                        adDataList.add(AdData(vmapAdBreak, arrayListOf(YandexAd(inLineAd, mediaFile))))
                    }
                    // Only the first group is shown; with no groups the block returns null.
                    YandexVASTContentProvider.create(
                        adDataList.firstOrNull()?.listVideoAds ?: return@withTimeoutOrNull null,
                        context
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    /**
     * Builds the view only after both data and preprocessing finish, registers the delegate on it,
     * and prepares it on the main thread.
     */
    private val viewDeferred by lazy {
        async {
            val data = dataDeferred.await()
            val preprocess = preprocessDeferred.await()
            val view = preprocess?.adView() as AdView?
            adDelegate?.apply {
                view?.multicast?.addDelegate(this)
            }
            withContext(Dispatchers.Main){
                view?.prepare(data, adSettings)
            }
            view
        }
    }

    /**
     * getData hands back its own deferred, which is awaited here so the stage yields the data
     * itself.
     */
    private val dataDeferred by lazy {
        async {
            val preprocess = preprocessDeferred.await()
            val data = preprocess?.getData()
            data?.await()
        }
    }

    /**
     * Waits for the prepared view before reading meta; missing meta counts as NoBannerMeta.
     */
    private val stateDeferred by lazy {
        async(Dispatchers.Main) {
            viewDeferred.await()
            val preprocess = preprocessDeferred.await()
            val meta = preprocess?.getMeta()
            meta?.await() ?: NoBannerMeta
        }
    }

    /**
     * With NoBannerMeta the view is never attached and the stage yields null.
     */
    private val prePlayDeferred by lazy {
        async {
            val meta = stateDeferred.await()
            val view = viewDeferred.await()
            if (meta is NoBannerMeta) null
            else {
                val container = adSettings.inlineView()
                withContext(Dispatchers.Main) {
                    container?.addView(view as View)
                }
                view
            }
        }
    }

    /**
     * play runs only for a view that prePlayDeferred attached.
     */
    private val playDeferred by lazy {
        async {
            prePlayDeferred.await()?.play()
        }
    }

    /**
     * Exceptions from playback are printed, and the view is removed whether playback ended or
     * failed.
     */
    private val postPlayDeferred by lazy {
        async {
            try {
                playDeferred.await()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                withContext(Dispatchers.Main) {
                    removeView()
                }
            }
        }
    }

    /**
     * Preprocessing is handed to ValvoroAdViewerPreProcessorImpl with the same timeout, yielding
     * null when it runs out.
     */
    constructor(adSettings: AdSettings, url: String = "", adDelegate: AdViewListener? = null) {
        this.adDelegate = adDelegate
        this.adSettings = adSettings
        this.adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: getDefaultImplementation(context)
        this.preprocessDeferred = async {
            withTimeoutOrNull(AD_LOADING_TIMEOUT) {
                // With the default empty url, that value is passed to preprocess unchanged.
                ValvoroAdViewerPreProcessorImpl(context, adSettings).preprocess(url)
            }
        }
    }

    /**
     * Calling prepareAd before playAd reuses the same lazy stages, so preparation is not repeated.
     */
    fun playAd() = postPlayDeferred
    fun prepareAd() = stateDeferred
    /**
     * Moves an existing view from its current parent back into the inline view and plays it again;
     * it does nothing if no view was built.
     */
    fun restoreAd() {
        launch(Dispatchers.Main) {
            val adView = viewDeferred.await() ?: return@launch
            (adView as? View)?.let { (it.parent as? ViewGroup)?.removeView(it) }
            adSettings.inlineView()?.addView(adView as View)
            adView.play()
        }
    }

    companion object {
        /**
         * Milliseconds.
         */
        const val AD_LOADING_TIMEOUT = 5000L
    }
}
