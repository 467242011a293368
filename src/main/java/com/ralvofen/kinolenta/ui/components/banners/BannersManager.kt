/*
 * Shows banners one at a time. `show` queues a request and suspends, while a single coroutine
 * takes requests in order. That coroutine publishes each request through `current` and waits until
 * `dismiss` or the caller's cancellation completes the request's deferred. The deferred is shared
 * by the caller, the loop and `dismiss`, and whichever completes it first ends that banner.
 */
package com.ralvofen.kinolenta.ui.components.banners

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.BannerEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object BannersManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val requests = Channel<BannerRequest>(Channel.UNLIMITED)

    private data class BannerRequest(
        val visuals: BannerVisuals,
        val completion: CompletableDeferred<Unit>,
    )

    private val _current = MutableStateFlow<BannerVisuals?>(null)
    val current: StateFlow<BannerVisuals?> = _current.asStateFlow()

    private val currentCompletion = AtomicReference<CompletableDeferred<Unit>?>(null)

    init {
        scope.launch {
            for (request in requests) {
                // A caller cancelled while still queued has already completed its deferred in
                // show's finally, so its banner is skipped without being shown.
                if (request.completion.isCompleted) {
                    continue
                }

                _current.value = request.visuals

                val visuals = request.visuals
                if (visuals is BannerVisuals.Banner) {
                    KinolentaAnalytics.reportBanner(BannerEvent.Action.Show(visuals.banner.id))
                }

                currentCompletion.set(request.completion)

                try {
                    request.completion.await()
                } finally {
                    // Runs even if the loop is cancelled, so the banner is hidden and a later
                    // dismiss cannot reach a finished request.
                    currentCompletion.set(null)
                    _current.value = null
                }
            }
        }
    }

    suspend fun show(visuals: BannerVisuals) {
        val completion = CompletableDeferred<Unit>()
        requests.send(BannerRequest(visuals = visuals, completion = completion))
        try {
            completion.await()
        } finally {
            // Completing here on cancellation lets the loop drop this request, whether queued or
            // showing. It does nothing if dismiss already completed it.
            completion.complete(Unit)
        }
    }

    fun dismiss() {
        // getAndSet ends only the banner on screen. A second dismiss, or one with nothing showing,
        // does nothing, and queued requests stay queued.
        currentCompletion.getAndSet(null)?.complete(Unit)
    }
}
