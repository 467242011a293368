/*
 * Resolves the ads of one parsed VAST document and plays their creatives one after another inside
 * this frame. prepare must run first, because the lazy chains read vast and settings. vastAds
 * starts one unwrap job per ad, following wrapper references. Both vastMetas and playAds await
 * those same deferreds, so each ad is fetched once whether meta or play asks first. Each linear
 * creative gets a fresh child view (video, MRAID or VPAID) that replaces the previous one, and the
 * holder listens to its children so their finish reaches its own listeners.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.os.Build
import android.text.Html
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.core.getDelayed
import ru.valvoro.ctc_android_adsdk.pipeAsync
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.network.NetworkManagerImpl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdMediaFileType
import ru.valvoro.models.Creative
import ru.valvoro.models.Extension
import ru.valvoro.models.MediaFile
import ru.valvoro.models.VAST
import ru.valvoro.models.VPaidModel
import ru.valvoro.models.VPaidParameters
import ru.valvoro.models.VPaidViewMode
import ru.valvoro.models.VastVideoModel

/**
 * Turns HTML markup and entities into plain text. It uses the legacy flag on API 24+ and the older
 * single-argument call below that.
 */
internal fun String.decodeHtmlEntities(): String {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
	} else {
		@Suppress("DEPRECATION")
		Html.fromHtml(this).toString()
	}
}

class VASTHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), AdView, AdViewListener {

    /**
     * One random id per holder, passed with every vastProcessingListener callback, so all events
     * from this document carry the same value.
     */
    private val sessionId = UUID.randomUUID().toString()

    init {
        // Fills the parent in both directions.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Listeners of this holder. onAdFinished below forwards the children's finish events here.
     */
    override val multicast = MulticastDelegate<AdViewListener>()

    /**
     * Takes one ad per pod when pods exist, otherwise the plain ad list. It drops nulls and wraps
     * each ad in an unwrap job. Reading it before prepare throws, because vast is lateinit.
     */
    private val vastAds by lazy {
        (if (vast.pods.isEmpty()) vast.ads.toList() else vast.pods.map { (_, ad) -> ad })
            .filterNotNull()
//            fetch ad content, if wrapper
            .let(::getDelayed)
            .map(::fetchAdContentAsync)
    }

    private val vastMetas by lazy {
        // For each ad, the first creative must be Linear and have a media file whose type is
        // supported and listed in settings.fileTypes; with no settings, nothing matches. Example:
        // files NOT_SUPPORTED then VIDEO, fileTypes containing VIDEO and no Exclusive extension
        // give VastAdMeta(false). Any failed step gives NoBannerMeta.
        vastAds.map { inlinePromiseResolver ->
            GlobalScope.async {
                inlinePromiseResolver.await()?.let { inline ->
                    inline.creatives
                        .firstOrNull()?.let { firstCreative ->
                            (firstCreative as? Creative.Linear)?.mediaFiles
                                ?.firstOrNull { mediaFile ->
                                    mediaFile.fileType != AdMediaFileType.NOT_SUPPORTED &&
                                            (settings?.fileTypes?.contains(mediaFile.fileType) ?: false)
                                }
                                ?.let {
                                    // Value of the first Exclusive extension, or false when there
                                    // is none.
                                    val shouldFetchAd = inline.extensions
                                        .firstOrNull { it is Extension.Exclusive }
                                        ?.let { (it as Extension.Exclusive).value }
                                        ?: false
                                    VastAdMeta(shouldFetchAd)
                                } ?: NoBannerMeta
                        } ?: NoBannerMeta
                } ?: NoBannerMeta
            }
        }
    }

    private val metaPromise by lazy {
        GlobalScope.async {
            // Combines the per-ad metas through pipeAsync with a NoBannerMeta test. A null result
            // also maps to NoBannerMeta.
            vastMetas.pipeAsync { it is NoBannerMeta }.await() ?: NoBannerMeta
        }
    }

    private var settings: VastSettings? = null
    private lateinit var vast: VAST


    /**
     * Because of the lazy start, the first caller begins resolution and later callers await the
     * same result.
     */
    override suspend fun getMeta(): AdMeta {
        return metaPromise.await()
    }

    /**
     * Only finish is overridden, so a child's finish reaches this holder's listeners. A child's
     * error and start events end at the interface's no-op defaults.
     */
    override fun onAdFinished(view: AdView) {
        multicast { it.onAdFinished(view) }
    }

    internal val playAds by lazy {
        // Each linear creative with video, MRAID or VPAID content plays in document order. Every
        // launch suspends until that child's play returns, so creatives of one ad never overlap.
        // An ad that fails to resolve plays nothing.
        vastAds.map { inlinePromiseResolver ->
            GlobalScope.async {
                inlinePromiseResolver.await()?.let { inline ->
                    inline.creatives
                        .filter { creative ->
                            (creative as? Creative.Linear)?.let { linearCreative ->
                                linearCreative.hasMRAID
                                        || linearCreative.hasVPAID
                                        || linearCreative.hasVideo
                            } ?: false
                        }
                        .forEach { currentCreative ->
                            val creative = currentCreative as? Creative.Linear ?: return@forEach
                            // A TV player setting rules out the MRAID and VPAID branches, so such
                            // creatives fall through to onAdError.
                            val isTvPlayer: Boolean = settings?.isTvPlayer ?: false
                            when {
                                // Video wins when a creative reports several kinds of content.
                                creative.hasVideo -> launchVideoView(
                                    inline,
                                    makeVastVideoModel(inline, creative)
                                )
                                // The first media file's url serves as the MRAID page address.
                                creative.hasMRAID && !isTvPlayer -> launchMraid(
                                    inline,
                                    creative.mediaFiles.first().url
                                )
                                creative.hasVPAID && !isTvPlayer -> launchVPaidView(
                                    makeVpaidModel(inline, creative)
                                )
                                else -> multicast { it.onAdError(this@VASTHolderView) }
                            }
                        }
                    return@async
                }
                return@async
            }
        }
    }

    private val playPromise by lazy {
        GlobalScope.async {
            // Lazy like metaPromise, so repeated play calls share one run.
            playAds.pipeAsync().await()
        }
    }

    override suspend fun play() {
        playPromise.await()
    }

    /**
     * The cast throws for anything but VAST. Settings of another type leave settings null, which
     * turns off every branch that reads them.
     */
    override fun prepare(data: Any?, adSettings: AdSettings) {
        vast = data as VAST
        settings = adSettings as? VastSettings
        setBackgroundColor(Color.BLACK)
        // Built from the same pod-or-list choice as vastAds.
        adIterator = if (vast.pods.isEmpty()) vast.ads.iterator() else vast.pods.map { (_, ad) -> ad }.iterator()
    }

    /**
     * The child view shown right now. release forwards only to this view.
     */
    internal var currentAdView: AdView? = null
    private lateinit var adIterator: Iterator<Ad>

    /**
     * Picks the highest-bitrate VIDEO file strictly below the limit. For example, bitrates 500,
     * 1500 and 3000 give 3000 with the default limit and 1500 with a limit of 2000. With no such
     * file it falls back to the lowest-bitrate file of any type, and an empty list throws.
     */
    private fun getPreferredBitrateFile(files: List<MediaFile>, bitrate: Double = Double.MAX_VALUE): MediaFile {
        return files
            .filter { mediaFile -> mediaFile.fileType == AdMediaFileType.VIDEO }
            .filter { mediaFile -> mediaFile.bitrate < bitrate }
            .maxByOrNull { mediaFile -> mediaFile.bitrate }
            ?: files.minByOrNull { mediaFile -> mediaFile.bitrate }!!
    }

    /**
     * Attaches the view on the main thread, then downloads the page with HTTPS forced. It then
     * prepares and plays the page on the main thread, between the start and end processing
     * callbacks. Casting settings to MraidSettings throws if the settings are of another type.
     */
    internal suspend fun launchMraid(ad: Ad.InLine, htmlLink: String) {
        currentAdView = MraidView(context)

        withContext(Dispatchers.Main) {
            removeAllViews()
            addView(currentAdView as MraidView)
        }

        val mraidHTML = NetworkManagerImpl.getData(htmlLink, true).await()

        withContext(Dispatchers.Main) {
            (currentAdView as MraidView).prepare(mraidHTML, settings as MraidSettings)
            settings?.vastProcessingListener?.startPlayingAd(ad, sessionId)
            currentAdView?.play()
            settings?.vastProcessingListener?.endPlayingAd(ad, sessionId)
        }
    }

    /**
     * Subscribes to the child so its finish is forwarded. prepare is skipped when there are no
     * settings, and play suspends until the VPAID view signals close.
     */
    internal suspend fun launchVPaidView(vpaidModel: VPaidModel) {

        currentAdView = VPaidView(context).also { it.multicast.addDelegate(this) }

        withContext(Dispatchers.Main) {
            removeAllViews()
            addView(currentAdView as VPaidView)
        }

        withContext(Dispatchers.Main) {
            settings?.let { (currentAdView as VPaidView).prepare(vpaidModel, it) }
            currentAdView?.play()
        }
    }

    /**
     * Creation, attaching, prepare and play all run on the main thread. The end callback fires
     * only after play returns.
     */
    internal suspend fun launchVideoView(ad: Ad.InLine, model: VastVideoModel) {
        withContext(Dispatchers.Main) {
            currentAdView = VASTVideoView(context)
                .also { adView -> adView.multicast.addDelegate(this@VASTHolderView) }

            removeAllViews()
            addView(currentAdView as VASTVideoView)

            settings?.let { (currentAdView as VASTVideoView).prepare(model, it) }

            settings?.vastProcessingListener?.startPlayingAd(ad, sessionId)
            currentAdView?.play()
            settings?.vastProcessingListener?.endPlayingAd(ad, sessionId)
        }
    }


    override fun release() {
        currentAdView?.release()
    }

    /**
     * Uses the preferred-bitrate file with the default limit, which is the highest-bitrate VIDEO
     * file available.
     */
    internal fun makeVastVideoModel(ad: Ad, currentCreative: Creative.Linear): VastVideoModel {
        return VastVideoModel(
            ad.ID,
            getPreferredBitrateFile(currentCreative.mediaFiles).url,
            currentCreative.trackingEvents,
            ad.extensions,
            ad.impression,
            currentCreative.duration,
            currentCreative.videoClicks,
            ad.errors
        )
    }

    /**
     * Uses the first VPAID media file, with its width and height truncated to Int, and fullscreen
     * mode. It throws if the creative has no VPAID file.
     */
    internal fun makeVpaidModel(ad: Ad.InLine, currentCreative: Creative.Linear): VPaidModel {
        val file = currentCreative.mediaFiles.first { it.fileType == AdMediaFileType.VPAID }
        val url = file.url

        val size = Point()

        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.getSize(size)


        return VPaidModel(
            url,
            VPaidParameters(
                file.width.toInt(),
                file.height.toInt(),
                file.bitrate,
                VPaidViewMode.FULLSCREEN,
                currentCreative.adParameters
            ),
            ad.extensions,
            currentCreative.videoClicks.toList(),
            ad.impression,
            currentCreative.trackingEvents
        )
    }

    /**
     * Starts unwrapping at depth 0 in GlobalScope, so the job is not tied to this view's lifetime.
     */
    internal fun fetchAdContentAsync(ad: Ad?): Deferred<Ad.InLine?> {
        return GlobalScope.async {
            return@async unwrap(ad, 0)
        }
    }

    /**
     * Follows wrappers until an inline ad appears. The depth check runs before the type check, and
     * its throw lands in the calling level's catch. So a chain of four wrappers ending in an
     * inline ad resolves, but the target of a fifth wrapper is rejected even when it is inline,
     * and the fifth wrapper's error URLs fire. A failed fetch or parse is handled the same way, by
     * the wrapper whose fetch failed.
     */
    private suspend fun unwrap(wrapper: Ad?, nestingCount: Int): Ad.InLine? {
        if (nestingCount >= 5) throw (Exception("Vast loading recursion"))
        return when (wrapper) {
            is Ad.Wrapper -> {
                // Reported before the fetch, once per wrapper level.
                settings?.vastProcessingListener?.gotWrapperAd(wrapper, sessionId)
                try {
                    unwrap(
                        VAST.createFromXml(
                            NetworkManagerImpl.getData(wrapper.referenceUri, settings?.forceHttps ?: false).await()
                        ).ads.firstOrNull()
//                            pass creative params to new unwrapped ad.
                            ?.also { newAd -> newAd += wrapper }.also {
                                // A referenced document with no ads is reported, and the null then
                                // goes on into the recursion, which resolves to null.
                                if (it == null) settings?.vastProcessingListener?.gotNoBannerWhileUnwrap(
                                    wrapper,
                                    sessionId
                                )
                            },
                        nestingCount + 1
                    )
                } catch (e: Exception) {
                    settings?.vastProcessingListener?.gotErrorWhileUnwrap(wrapper, e, sessionId)
                    // Each error URL of the failing wrapper is hit fire-and-forget on the IO
                    // dispatcher.
                    wrapper.errors.map { Uri.parse(it) }.forEach {
                        GlobalScope.launch(Dispatchers.IO) { NetworkManagerImpl.touch(it, settings?.forceHttps ?: false) }
                    }
                    null
                }
            }
            is Ad.InLine -> wrapper
                .also { inline -> settings?.vastProcessingListener?.endProcessingAd(inline, sessionId) }
            else -> null
        }
    }
}
