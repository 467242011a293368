/*
 * Receives preroll ad lifecycle events from PrerollVpaidPlayer, including load and show errors,
 * quartile progress and taps on the disable-ads button.
 */
package alnera.ru.ctv.Advert.Vpaid

interface VpaidPrerollInterface {

    fun onRequested()

    fun onReceived()

    fun onStarted()

    fun onStopped()

    fun onLoadingError(error: String)

    fun onShowError(error: String)

    fun onSkipped()

    fun onClicked()

    fun onFirstQuartile()

    fun onMiddleQuartile()

    fun onThirdQuartile()

    fun onCompleteQuartile()

    fun onClickDisableAds()

}
