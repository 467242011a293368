/*
 * Receiver for page and ad events; pageCallback data defaults to null.
 */
package tv.alnera.hbb.player

interface WebClientCallback {

    fun pageFinished()
    fun pageCallback(pageCallbackEnum: PageCallbackEnum, data: Any? = null)
    fun adExpanded(adExpanded: Boolean)
    fun openUrl()
}
