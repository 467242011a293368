/*
 * Scanner callbacks: stream time lookup, request start, a found VAST or none.
 */
package tv.alnera.hbb.vast

import tv.alnera.lime_vast.data.VastResult

interface ScannerListener {
    fun getFts(): Long?
    fun onRequest()
    fun vastDetected(vast: VastResult?, isTvis: Boolean)
    fun vastNoBanner()
}
