/*
 * Builds analytics events by filling an EventCommonData and handing it to a caller-supplied
 * factory. Device and session values are fixed when the builder is constructed, while each event
 * gets a fresh id and UTC timestamp. User fields come from a cached lookup that concurrent build
 * calls share, guarded by a mutex and run on the builder's own IO scope.
 */
package com.ralvofen.kinolenta.analytics.rum

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.ralvofen.kinolenta.analytics.getNetworkType
import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.analytics.rum.types.EventCommonData
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.SessionId
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EventBuilder(
    @ApplicationContext private val context: Context,
    private val userLocalSource: UserLocalSource,
    private val userRepository: Lazy<UserRepository>,
    appConfig: AppConfig
) {

    /**
     * The session id is read once, so every event from this instance carries the same session id.
     */
    private val sessionId: String = SessionId.getSessionId().toString()
    private val platform: String = PLATFORM
    private val appVersion = appConfig.versionName
    private val applicationCode = appConfig.appName
    private val osVersion = Build.VERSION.RELEASE
    private val deviceModel = "${Build.MODEL} ${Build.MANUFACTURER}"
    private val deviceType = if (appConfig.tvMode) DEVICE_TYPE_TV else DEVICE_TYPE_PHONE
    
    /**
     * Formats epoch milliseconds in UTC, e.g. 0 becomes 1970-01-01T00:00:00.000Z; the literal Z in
     * the pattern holds only because the zone is fixed to UTC.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern(UTC_TIME_FORMAT, Locale.ENGLISH).withZone(ZoneOffset.UTC)

    /**
     * With SupervisorJob, one failed child does not cancel the scope or the fetches that run after
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val userMutex = Mutex()
    /**
     * These hold the last started user fetch and the elapsed-realtime moment it started; both are
     * read and written only under userMutex.
     */
    private var userDeferred: Deferred<UserData?>? = null
    private var lastUserFetchElapsedMs: Long = 0

    private fun formatTime(time: Long): String {
        return timeFormatter.format(Instant.ofEpochMilli(time))
    }

    private suspend fun getUser(): UserData? {
        val deferred = userMutex.withLock {
            userDeferred
                ?.takeIf { it.isCompleted.not() || (SystemClock.elapsedRealtime() - lastUserFetchElapsedMs < USER_CACHE_TTL_MS) }
                ?: let {
                    lastUserFetchElapsedMs = SystemClock.elapsedRealtime()
                    // Failures become null, so build falls back to unknown user fields; a cached
                    // null is reused until the TTL runs out.
                    scope.async { runCatching { userRepository.get().getUserDataOnce() }.getOrNull() }
                        .also { userDeferred = it }
                }
        }
        // The result is awaited outside the lock, so other callers are not blocked while the
        // request runs.
        return deferred.await()
    }

    suspend fun build(currentTime: Long, create: (EventCommonData) -> Event): Event {
        val userData = getUser()
        val commonData = EventCommonData(
            eventId = UUID.randomUUID().toString(),
            eventTimeClient = formatTime(currentTime),
            userId = userData?.uuid ?: UNKNOWN,
            sessionId = sessionId,
            appVersion = appVersion,
            applicationCode = applicationCode,
            platform = platform,
            osVersion = osVersion,
            deviceModel = deviceModel,
            networkType = getNetworkType(context),
            country = userData?.country ?: UNKNOWN,
            deviceType = deviceType
        )
        return create(commonData)
    }

    companion object {
        private const val UNKNOWN = "unknown"
        private const val UTC_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        private const val DEVICE_TYPE_PHONE = "mobile"
        private const val DEVICE_TYPE_TV = "tv"

        private const val PLATFORM = "android"

        private const val USER_CACHE_TTL_MS = 300_000L // 5 минут между обращением c API
    }
}
