package ru.alnera.ads

/**
 * What the host hears about the TVIS overlay: shown, expanded over the picture, closed, failed.
 */
interface TvisListener {
    fun onShow()

    fun onClose()

    /**
     * Reported separately from onShow, when the overlay grows over the picture.
     */
    fun onExpanded()

    fun onError()
}
