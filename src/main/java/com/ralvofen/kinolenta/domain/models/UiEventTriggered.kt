/*
 * Models UI events as a sealed set of four cases, each carrying a slug; only Subscription adds an
 * optional link.
 */
package com.ralvofen.kinolenta.domain.models

/**
 * The parent's slug is private, so callers read each subclass's own slug property instead.
 */
sealed class UiEventTriggered(private val slug: String) {
    data class ShowAd(val slug: String) : UiEventTriggered(slug)
    data class Subscription(val slug: String, val link: String?) : UiEventTriggered(slug)
    data class Register(val slug: String) : UiEventTriggered(slug)
    data class NotifyEnable(val slug: String) : UiEventTriggered(slug)
}
