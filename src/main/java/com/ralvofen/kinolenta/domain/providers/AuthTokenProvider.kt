/*
 * Supplies auth tokens synchronously. Both calls block the calling thread and declare
 * InterruptedException, so they must not run on the main thread. Either call may return null.
 */
package com.ralvofen.kinolenta.domain.providers

interface AuthTokenProvider {
    @Throws(InterruptedException::class)
    fun getTokenBlocking(): String?

    @Throws(InterruptedException::class)
    fun forceRefreshTokenBlocking(): String?
}
