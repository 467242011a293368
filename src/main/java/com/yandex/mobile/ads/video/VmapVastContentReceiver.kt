/*
 * Fetches a VMAP for the page, picks the ad break whose source id matches impId, then loads that
 * break's VAST and returns the raw response as a UTF-8 string. Each callback-based loader is
 * wrapped in suspendCoroutine, and the stored continuation is resumed from the listener callbacks.
 * getContent fixes the order: getVmap must finish before getVastData requests the VAST, since that
 * request is built from the chosen ad break. Failures from either loader surface as exceptions
 * thrown from getContent.
 */
package com.yandex.mobile.ads.video

import com.yandex.mobile.ads.video.models.ad.VideoAd
import com.yandex.mobile.ads.video.models.vmap.Vmap

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets

internal class VmapVastContentReceiver(
    private val impl: ValvoroAdViewerPreProcessorImpl,
    private val pageId: String,
    private val impId: String,
    private val params: Map<String, String>,
) : VideoAdLoader.OnVideoAdLoadedListener() {

    private lateinit var vmapContinuation: Continuation<Vmap>
    private lateinit var vastContinuation: Continuation<ByteArray>

    private val vMapLoader = VmapLoader(impl.context)
    private val vMapRequestConfiguration = VmapRequestConfiguration
        .Builder(pageId)
        .build()
    private val videoLoader = VideoAdLoader(impl.context).apply {
        setOnVideoAdLoadedListener(this@VmapVastContentReceiver)
    }

    suspend fun getContent() = String(getVastData(), Charsets.UTF_8)

    private suspend fun getVastData(): ByteArray {
        val vmap = getVmap()

        // first throws NoSuchElementException when no ad break's source id equals impId, so
        // getContent fails before any VAST request is made.
        val adBreak = vmap.adBreaks.first { it.adSource.id == impId }

        return suspendCoroutine {
            vastContinuation = it

            try {
                val configuration = VastRequestConfiguration
                    .Builder(adBreak)
                    .setParameters(params)
                    .build()
                videoLoader.loadVideoAds(impl.context, configuration)
            } catch (exception: Exception) {
                vastContinuation.resumeWithException(exception)
            }
        }
    }

    private suspend fun getVmap(): Vmap {
        return suspendCoroutine {
            vmapContinuation = it

            vMapLoader.loadVmap(impl.context, vMapRequestConfiguration)

            vMapLoader.setOnVmapLoadedListener(object : VmapLoader.OnVmapLoadedListener() {
                override fun onVmapFailedToLoad(error: VmapError) {
                    vmapContinuation.resumeWithException(Exception(error.description))
                }

                override fun onVmapLoaded(vmap: Vmap) {
                    vmapContinuation.resume(vmap)
                }
            })
        }
    }

    override fun onVideoAdLoaded(vasts: MutableList<VideoAd>) {
        // ignored callback
    }

    /**
     * The raw text, not the parsed ads, becomes the result; a null response resumes the coroutine
     * with an error instead.
     */
    override fun onRawVideoAdLoaded(response: String?) {
        super.onRawVideoAdLoaded(response)
        if (response == null) {
            vastContinuation.resumeWithException(Exception("Empty response"))
            return
        }
        vastContinuation.resume(response.toByteArray(Charsets.UTF_8))
    }

    override fun onVideoAdFailedToLoad(error: VideoAdError) {
        vastContinuation.resumeWithException(Exception(error.description))
    }
}
