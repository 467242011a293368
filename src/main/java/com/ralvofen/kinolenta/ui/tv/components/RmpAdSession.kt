/*
 * Runs one VAST ad inside a FrameLayout and reports its outcome once. A per-block RmpAdSession
 * holds the flags and the player that the update callback, the load and player listeners, the back
 * handler and the lifecycle observer all share. The first update pass starts the load, and
 * onAdLoaded attaches and starts the player. Whichever of finish, back or disposal runs first
 * marks the session finished, releases the player and delivers the result, so later callers change
 * nothing.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ralvofen.rmpvast.player.RmpAdPlayer
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ralvofen.kinolenta.domain.models.ads.AdBlockData
import com.ralvofen.rmpvast.RmpVast
import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.player.RmpAdPlayerListener

private class RmpAdSession {
    /**
     * This is set on the first update pass, so later recompositions never issue a second load.
     */
    var isStarted = false
    /**
     * This lets onAdStarted fire only for the first started ad, even when the player reports
     * several starts.
     */
    var hasShownAd by mutableStateOf(false)
    /**
     * This is true only after ON_PAUSE paused a live player, so ON_RESUME resumes only what the
     * lifecycle paused.
     */
    var isPausedByLifecycle = false
    /**
     * Once this is true, no further result is delivered and any player that loads late is released
     * at once.
     */
    var isFinished = false
    var player: RmpAdPlayer? = null
}

/**
 * Full-screen VAST ad of an episode's ad block, played by the RMPVast web player in a view of its
 * own. onResult gets true once an ad was watched to its end, false when there was no ad or it
 * failed; leaving the overlay before that (back key, screen gone) reports onCancel. The player
 * pauses with the lifecycle and is released when the session ends.
 */
@Composable
fun RmpAdTvOverlay(
    adBlock: AdBlockData,
    onResult: (Boolean) -> Unit,
    onCancel: () -> Unit,
    onAdStarted: () -> Unit,
) {
    // The session is keyed on adBlock, so a new block gets fresh flags and a new load.
    val session = remember(adBlock) { RmpAdSession() }
    // A one-element array holds the load job so that onDispose can cancel a load still in flight.
    val loadJob = remember(adBlock) { arrayOfNulls<RmpAdLoadJob>(1) }
    // These wrappers let listeners created in the first pass call the callbacks most recently
    // passed in.
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnCancel = rememberUpdatedState(onCancel)
    val currentOnAdStarted = rememberUpdatedState(onAdStarted)

    // Only the first call has any effect. For example, a back press after onAdFinished(true)
    // leaves the reported result as true.
    fun finish(watched: Boolean) {
        if (session.isFinished) return
        session.isFinished = true
        session.player?.release()
        session.player = null
        currentOnResult.value(watched)
    }

    // update may run on every recomposition. The isStarted check makes the load happen once, into
    // the container created by factory.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context -> FrameLayout(context) },
        update = { container ->
            if (session.isStarted) return@AndroidView
            session.isStarted = true
            val tagUrl = adBlock.adTagUrl
            if (tagUrl == null) {
                // With no tag URL there is nothing to load, so the result is false and RmpVast is
                // never called.
                finish(false)
                return@AndroidView
            }
            val request = RmpAdRequestData(
                blockId = adBlock.id.toString(),
                adTagUrl = tagUrl,
                initialVolume = 1f,
                nativeControlsForStartedFullscreenAd = emptySet(),
                nativeControlsForInPageStartedAd = emptySet(),
                mediaFileDefaultWidth = "1920",
                isRealAdRequest = true,
            )
            loadJob[0] = RmpVast.loadAd(request, object : RmpAdLoadListener {
                override fun onAdLoaded(player: com.ralvofen.rmpvast.player.RmpAdPlayer, ad: RmpAd) {
                    // The overlay may have ended while the ad was loading. In that case the new
                    // player is released and never attached.
                    if (session.isFinished) {
                        player.release()
                        return
                    }
                    session.player = player
                    player.setListener(object : RmpAdPlayerListener {
                        override fun onAdStarted(ad: RmpAd, adNumber: Int?) {
                            if (!session.hasShownAd) {
                                session.hasShownAd = true
                                currentOnAdStarted.value()
                            }
                        }

                        override fun onAdFinished(isSuccess: Boolean) = finish(isSuccess)
                    })
                    // The player is attached before start so it renders into this overlay's
                    // container.
                    player.attach(container)
                    player.start()
                }

                override fun onNoAd(requestData: RmpAdRequestData) = finish(false)

                override fun onAdLoadError(requestData: RmpAdRequestData, error: RmpAdError.RmpLoadError) = finish(false)

                override fun onSdkNotReady(requestData: RmpAdRequestData) = finish(false)
            })
        },
    )

    // Back reports onCancel and then onResult(false), unless a result has already been delivered.
    BackHandler {
        if (!session.isFinished) {
            session.isFinished = true
            session.player?.release()
            session.player = null
            currentOnCancel.value()
            currentOnResult.value(false)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, adBlock) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // A player is paused only if it exists. With none, nothing is marked, so ON_RESUME
                // has nothing to undo.
                Lifecycle.Event.ON_PAUSE -> session.player?.let {
                    it.pause()
                    session.isPausedByLifecycle = true
                }
                Lifecycle.Event.ON_RESUME -> if (session.isPausedByLifecycle) {
                    session.isPausedByLifecycle = false
                    session.player?.resume()
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // When the screen goes away, any pending load is cancelled. If no result was delivered
        // yet, this reports cancel and then false, the same as back.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            loadJob[0]?.cancel()
            if (!session.isFinished) {
                session.isFinished = true
                session.player?.release()
                session.player = null
                currentOnCancel.value()
                currentOnResult.value(false)
            }
        }
    }
}
