/*
 * Swaps ad containers inside one host ViewGroup without a blank gap. The next container is added
 * beneath the visible one. Other children are removed only once a show is requested and the
 * container's first frame has rendered, or once a 1.5 s timer expires. Public calls are routed
 * onto the main thread, so the pending container, the flags and the callback are only touched
 * there. The first-frame report and requestShowContainer may arrive in either order.
 */
package ru.alnera.ads.slots.base

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.utils.AdsLogger

public class AdsContainerManager(private val host: ViewGroup?) {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Container attached beneath the current one and waiting to be shown; null when nothing is
     * queued.
     */
    private var pendingContainer: BaseAdContainer? = null
    /**
     * Remembers a container whose first frame arrived while it had no parent, so attaching it
     * later counts that frame as already rendered.
     */
    private var earlyFirstFrameContainer: BaseAdContainer? = null

    private var onPendingContainerShown: (() -> Unit)? = null
    /**
     * Showing needs both this flag and isShowRequested; both are reset together once a container
     * is shown.
     */
    private var isPendingContainerFirstFrameRendered: Boolean = false
    private var isShowRequested: Boolean = false

    private var nextBlockFirstFramePendingFallbackRunnable: Runnable? = null

    public fun preAttachOnBlockQueued(container: BaseAdContainer) {
        runOnMain {
            val hostView = host ?: return@runOnMain

            // An invisible host is not pre-filled; requestShowContainer attaches the container
            // itself in that case.
            if (hostView.visibility != View.VISIBLE) {
                AdsLogger.d(LOG_TAG, "preAttach пропущен: хост невидим")
                return@runOnMain
            }

            if (pendingContainer === container && container.adView.parent === hostView) {
                AdsLogger.d(LOG_TAG, "preAttach пропущен: контейнер уже привязан")
                return@runOnMain
            }

            attachNextUnderCurrent(container)
            AdsLogger.i(LOG_TAG, "preAttach, детей у хоста: ${hostView.childCount}")
        }
    }

    public fun requestShowContainer(container: BaseAdContainer, onShown: (() -> Unit)? = null) {
        runOnMain {
            val hostView = host ?: return@runOnMain

            // If the container is not in the host, it is attached now. If it is already in the
            // host but not pending, it is the one on screen, so the callback fires at once.
            if (container.adView.parent !== hostView) {
                attachNextUnderCurrent(container)
            } else if (pendingContainer !== container) {
                hostView.visibility = View.VISIBLE
                AdsLogger.i(LOG_TAG, "requestShow: контейнер уже показан")
                onShown?.invoke()
                return@runOnMain
            }

            hostView.visibility = View.VISIBLE
            onPendingContainerShown = onShown
            isShowRequested = true
            // Example: a request at 0 ms and a first frame at 300 ms show the container at 300 ms
            // and cancel the timer; with no frame it is shown at 1500 ms.
            scheduleNextBlockFirstFramePendingFallback(container)

            AdsLogger.i(
                LOG_TAG,
                "requestShow, кадр уже был: $isPendingContainerFirstFrameRendered"
            )

            // Если первый кадр уже пришёл, показываем сразу
            showContainerIfReady(container)
        }
    }

    public fun onPendingContainerFirstFrameRendered(container: BaseAdContainer) {
        runOnMain {
            if (pendingContainer !== container) {
                // A frame from a container that is not pending is kept only if that container is
                // not yet attached; frames from containers already in the host are ignored.
                if (container.adView.parent == null) {
                    earlyFirstFrameContainer = container
                }
                return@runOnMain
            }

            isPendingContainerFirstFrameRendered = true
            showContainerIfReady(container)
        }
    }

    private fun attachNextUnderCurrent(container: BaseAdContainer) {
        val hostView = host ?: return

        // Only one container waits at a time. If a show was already requested for the previous
        // one, it is forced on screen now, which removes every other child before the new one is
        // added. Otherwise it is simply removed.
        pendingContainer?.let { previousPendingContainer ->
            if (previousPendingContainer !== container) {
                // Если requestShow еще не был нажат, просто отсоединяем прошлый кандидат.
                if (isShowRequested) {
                    // Если показ уже запрошен, запускаем next сразу и не оставляем висеть pending.
                    isPendingContainerFirstFrameRendered = true
                    showContainerIfReady(previousPendingContainer)
                } else {
                    if (previousPendingContainer.adView.parent === hostView) {
                        hostView.removeView(previousPendingContainer.adView)
                    }
                }
            }
        }

        (container.adView.parent as? ViewGroup)?.removeView(container.adView)
        // Index 0 puts the new view underneath the visible one, so the old ad keeps drawing until
        // the swap; -1 is MATCH_PARENT, and blocking focus keeps the hidden view from taking it.
        hostView.addView(container.adView, 0, ViewGroup.LayoutParams(-1, -1))
        container.adView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        pendingContainer = container
        // Если первый кадр пришёл до прикрепления — засчитаем как уже отрисованный
        isPendingContainerFirstFrameRendered = (earlyFirstFrameContainer === container)
        earlyFirstFrameContainer = null
    }

    private fun showContainerIfReady(container: BaseAdContainer) {
        if (!isShowRequested || !isPendingContainerFirstFrameRendered) {
            return
        }

        val hostView = host ?: return
        if (pendingContainer !== container) {
            return
        }

        // State is cleared before the parent check, so a container detached elsewhere still leaves
        // no request or timer behind.
        pendingContainer = null
        isPendingContainerFirstFrameRendered = false
        isShowRequested = false
        cancelNextBlockFirstFramePendingFallback()
        val shownCallback = onPendingContainerShown
        onPendingContainerShown = null

        if (container.adView.parent !== hostView) {
            AdsLogger.w(LOG_TAG, "show container отменён: контейнер уже отвязан")
            return
        }

        // Walks backwards because each removal shifts the indices of the following children.
        for (index in hostView.childCount - 1 downTo 0) {
            val child = hostView.getChildAt(index)
            if (child !== container.adView) {
                hostView.removeViewAt(index)
            }
        }

        container.adView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        AdsLogger.i(LOG_TAG, "show container, детей у хоста: ${hostView.childCount}")
        shownCallback?.invoke()

        if (!container.adView.hasFocus() && container.adView.requestFocus()) {
            AdsLogger.i(LOG_TAG, "фокус возвращён внутрь блока")
        }
    }

    public fun detachQueuedContainer(container: BaseAdContainer) {
        runOnMain {
            val hostView = host ?: return@runOnMain
            if (pendingContainer !== container) {
                return@runOnMain
            }

            if (container.adView.parent === hostView) {
                hostView.removeView(container.adView)
            }

            pendingContainer = null
            isPendingContainerFirstFrameRendered = false
            AdsLogger.i(LOG_TAG, "detachQueued, детей у хоста: ${hostView.childCount}")
        }
    }

    public fun detachAll() {
        runOnMain {
            pendingContainer = null
            onPendingContainerShown = null
            isPendingContainerFirstFrameRendered = false
            earlyFirstFrameContainer = null
            isShowRequested = false
            cancelNextBlockFirstFramePendingFallback()
            // Hiding the host makes later preAttachOnBlockQueued calls skip until
            // requestShowContainer makes it visible again.
            host?.visibility = View.INVISIBLE
            host?.removeAllViews()
            AdsLogger.i(LOG_TAG, "detachAll")
        }
    }

    private fun scheduleNextBlockFirstFramePendingFallback(container: BaseAdContainer) {
        // Scheduling cancels any earlier timer, so at most one fallback is outstanding at a time.
        cancelNextBlockFirstFramePendingFallback()

        val fallbackRunnable = Runnable {
            AdsLogger.w(
                LOG_TAG,
                "Первый кадр не пришёл за ${NEXT_BLOCK_FIRST_FRAME_PENDING_FALLBACK_MS} мс, убираем последний кадр старого"
            )
            isPendingContainerFirstFrameRendered = true
            showContainerIfReady(container)
        }

        handler.postDelayed(fallbackRunnable, NEXT_BLOCK_FIRST_FRAME_PENDING_FALLBACK_MS)
        nextBlockFirstFramePendingFallbackRunnable = fallbackRunnable
    }

    private fun cancelNextBlockFirstFramePendingFallback() {
        nextBlockFirstFramePendingFallbackRunnable?.let(handler::removeCallbacks)
        nextBlockFirstFramePendingFallbackRunnable = null
    }

    private fun runOnMain(action: () -> Unit) {
        // On the main thread the action runs synchronously; from any other thread it is posted and
        // runs later in main-queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
        } else {
            handler.post(action)
        }
    }

    public companion object {
        private const val LOG_TAG = "ads_container_manager"
        private const val NEXT_BLOCK_FIRST_FRAME_PENDING_FALLBACK_MS = 1_500L
    }
}
