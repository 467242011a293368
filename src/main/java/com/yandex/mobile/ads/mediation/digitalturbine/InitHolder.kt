package com.yandex.mobile.ads.mediation.digitalturbine

import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope loads run in and the one SDK initialization they all share.
 */
class InitHolder {
    /**
     * SupervisorJob keeps one failed load from cancelling the others; work runs on the main
     * thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * All adapters share this one initialization through the same holder.
     */
    val initializer = SingleFlightInitializer<Unit>()
}

class InitHolderFactory {
    val holder: Lazy<InitHolder> = lazy { DigitalTurbineDependencies.initHolder }
}
