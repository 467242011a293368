/*
 * Start timestamp of a request and its per-phase time values.
 */
package com.dorsaren.core

data class RequestTimings(
    val requestStartTimestamp: Long,
    val timeToHave: Long,
    val timeToSent: Long,
    val timeToFirstByte: Long,
    val timeToLastByte: Long,
    val timeToFinish: Long
)
