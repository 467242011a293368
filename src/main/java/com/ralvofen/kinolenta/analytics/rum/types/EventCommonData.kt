/*
 * Carries identifiers, timing, app and device context as strings; only userId, sessionId and
 * appVersion may be null.
 */
package com.ralvofen.kinolenta.analytics.rum.types

data class EventCommonData(
	val eventId: String,
	val eventTimeClient: String,
	val userId: String?,
	val sessionId: String?,
	val appVersion: String?,
	val applicationCode: String,
	val platform: String,
	val osVersion: String,
	val deviceModel: String,
	val networkType: String,
	val country: String,
	val deviceType: String,
)
