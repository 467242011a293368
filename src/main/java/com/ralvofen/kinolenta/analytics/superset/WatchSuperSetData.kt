/*
 * Holds one watch record as an immutable value, built with named arguments since the defaulted
 * sessionId is not last.
 */
package com.ralvofen.kinolenta.analytics.superset

import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.utils.SessionId
import java.util.UUID

/**
 * SessionId.getSessionId() runs on each construction that omits sessionId; copy() keeps the
 * existing value.
 */
data class WatchSuperSetData(
    val hasSubscription: Boolean?,
    val isEditor: Boolean?,
    val episodeNumber: Int,
    val country: String?,
    val sessionId: UUID = SessionId.getSessionId(),
    val appUserId: Int?,
    val episodeId: Int,
    val deviceUid: String?,
    val applicationCode: String,
    val contentId: Int,
    val episodeIsPaid: Boolean,
    val hasPurchasedCoins: Boolean?,
    val episodeDurationSec: Int,
    val watchTimeSec: Int,
    val appLanguage: String,
    val source: StartWatchEvent.Source,
    val tvMode: Boolean
)
