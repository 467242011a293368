/*
 * Passes BannersResult events from send to collectors of events through one shared flow. Each send
 * starts its own main-thread coroutine that waits up to 15 seconds for a collector, then emits;
 * otherwise the event is dropped.
 */
package tv.alnera.banners.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object BannersResultFlow {

    private const val WAIT_SUBSCRIBER_TIMEOUT_MS = 15000L

    /**
     * No replay, so late collectors never see earlier events.
     */
    private val _events = MutableSharedFlow<BannersResult>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val events: SharedFlow<BannersResult> = _events

    /**
     * SupervisorJob keeps one failed send from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun send(event: BannersResult) {
        scope.launch {
            withTimeoutOrNull(WAIT_SUBSCRIBER_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
                // Wait until at least one collector is present so the event is not lost
                _events.subscriptionCount
                    .first { it > 0 }

                _events.emit(event)
            }
        }
    }
}
