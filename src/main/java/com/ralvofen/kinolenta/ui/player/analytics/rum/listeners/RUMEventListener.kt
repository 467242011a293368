/*
 * Callback, writable as a lambda, that receives RUM events to report.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.listeners

import com.ralvofen.kinolenta.analytics.rum.types.Event

fun interface RUMEventListener {
    fun reportEvent(event: Event)
}
