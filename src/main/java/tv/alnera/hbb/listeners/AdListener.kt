package tv.alnera.hbb.listeners

/**
 * Listener of a VPAID ad played as a linear roll: adds skip, click, quartiles and video start.
 */
interface AdListener : VpaidListener {
    fun vpaidSkipped()
    fun vpaidClicked()
    fun onFirstQuartile()
    fun onMiddleQuartile()
    fun onThirdQuartile()
    fun onCompleteQuartile()
    /**
     * duration is the page's VIDEO_START data when that is an Int, otherwise null.
     */
    fun adVideoStarted(duration: Int?)
}
