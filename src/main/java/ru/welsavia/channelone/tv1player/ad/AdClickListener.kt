package ru.welsavia.channelone.tv1player.ad

/**
 * Hears a click on an ad, with the url it leads to.
 */
fun interface AdClickListener {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onAdClicked(url: String)
}
