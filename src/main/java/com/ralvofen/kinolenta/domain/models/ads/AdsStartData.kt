/*
 * Pairs a sessionId with an adBlock that may be null.
 */
package com.ralvofen.kinolenta.domain.models.ads

data class AdsStartData(
    val adBlock: AdBlockData?,
    val sessionId: String,
)
