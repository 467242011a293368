/*
 * Carries one tracking request's event name, URL, cookie flag and optional user agent.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

internal data class ValvoroTrackingHolder(
    val eventName: String,
    val trackingUrl: String,
    val trackingSendCookie: Boolean = false,
    val userAgent: String? = null,
)
