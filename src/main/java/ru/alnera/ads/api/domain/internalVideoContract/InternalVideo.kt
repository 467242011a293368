/*
 * Contract for a playable video banner that is driven through start, pause, resume and destroy and
 * reports its events to a listener.
 */
package ru.alnera.ads.api.domain.internalVideoContract

interface InternalVideo {
    val bannerId: String
    val contentId: Long?
        get() = null
    val remainDuration: Long?

    fun setListener(listener: Listener?)
    fun start()
    fun pause()
    fun resume()
    fun destroy()

    interface Listener {
        fun onStarted()
        fun onClicked()
        fun onCompleted()
        fun onSkipped()
        fun onError(isLoadingError: Boolean)
    }
}
