package com.ralvofen.rmpvast.loader

/**
 * Handle of one [com.ralvofen.rmpvast.RmpVast.loadAd] call.
 */
interface RmpAdLoadJob {
    /** True while the load has started and not yet ended. */
    val isActive: Boolean

    /** Stops a load still in progress; a cancelled load reports nothing to its listener. */
    fun cancel()
}
