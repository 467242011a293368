/*
 * Issues request ids as decimal strings counting up from 0, backed by an AtomicLong so that
 * concurrent callers never receive the same number.
 */
package com.dorsaren.core.webview

import java.util.concurrent.atomic.AtomicLong

internal class RequestIdProvider {

    private val currentRequestId = AtomicLong(0)

    /**
     * Reading this getter consumes an id, e.g. "0" then "1", so read it once per request and keep
     * the value.
     */
    val requestId: String get() = currentRequestId.getAndIncrement().toString()

}
