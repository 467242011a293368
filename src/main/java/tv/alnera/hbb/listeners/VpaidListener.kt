/*
 * Callbacks over a VPAID ad's life; those with empty default bodies may be left unimplemented.
 */
package tv.alnera.hbb.listeners

interface VpaidListener {
    fun vpaidRequested()
    fun vpaidLoaded(delayedShow: Boolean)
    fun vpaidLoadError(error: String?)
    fun vpaidNoBanner() {}
    fun vpaidStarted()
    fun vpaidStartedWithAdText(adText: String) {}
    fun vpaidStopped()
    fun vpaidShowError(error: String?)
    fun vpaidExpanded(adExpanded: Boolean)
    fun vpaidOpenUrl() {}
}
