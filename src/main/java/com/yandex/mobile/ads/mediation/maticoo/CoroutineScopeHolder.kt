package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope the adapters' loads run in and the one SDK initialization they all share.
 */
class CoroutineScopeHolder {
    /**
     * SupervisorJob, so one failed child does not cancel the other loads. Work starts on the main
     * thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Shared by all adapters, so the SDK is initialized once however many loads wait for it.
     */
    val singleFlight = SingleFlightInitializer<Unit>()
}
