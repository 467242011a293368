package ru.welsavia.channelone.tv1player.player

import java.net.CookieManager
import java.net.CookiePolicy

/**
 * Shared defaults of the player.
 */
object DefaultValues {
    /** The cookie store of the player's requests: it takes every cookie. */
    @JvmField
    val DEFAULT_COOKIE_MANAGER = CookieManager(null, CookiePolicy.ACCEPT_ALL)
}
