package com.ralvofen.rmpvast.internal.pageurl

import android.os.SystemClock
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import kotlin.random.Random

/**
 * Отдаёт адрес страницы из локального сорса и сам решает, когда надо
 * попробовать его обновить в бэкграунде.
 *
 * Загрузки не параллелим. После удачной следующая не раньше чем через час,
 * после неудачной — через 3±1 мин.
 */

internal class RmpPageUrlRepositoryImpl(
    private val localSource: RmpPageUrlLocalSource,
    @Volatile private var remoteSource: RmpPageUrlRemoteSource
) : RmpPageUrlRepository {

    /** Защищает флаги загрузки и таймер */
    private val lock = Any()

    /**
     * loadingNow blocks a second request while one is still in flight.
     */
    private var loadingNow = false
    /**
     * When true, a new load waits until requestTimeoutMs has passed since lastRequestTime.
     */
    private var loadingNotAllow = false

    private var lastRequestTime = 0L
    private var requestTimeoutMs = UPDATE_TIMEOUT_MS

    /**
     * Подменить источник обновления после смены настроек.
     * Сохранённый адрес не сбрасывается
     */
    fun updateRemoteSource(remoteSource: RmpPageUrlRemoteSource) {
        this.remoteSource = remoteSource
    }

    /**
     * Адрес страницы из локального сорса. После чтения при необходимости
     * запускается фоновое обновление, его результат не ждём
     */
    override fun getPageUrl(): String? {
        // The stored value is returned even if it is stale; a refresh only affects later calls.
        val url = localSource.getPageUrl()
        updateIfNeeded()
        return url
    }

    /**
     * Запустить обновление заранее. Можно ли сейчас идти в сеть,
     * решает [isCanLoading].
     */
    fun prefetch() {
        updateIfNeeded()
    }

    private fun updateIfNeeded() {
        synchronized(lock) {
            // Only one caller passes this check, because the flags are read and set under the same
            // lock.
            if (loadingNow || !isCanLoading()) return
            loadingNotAllow = true
            // Start with the one-hour wait; it is shortened only if this attempt fails.
            requestTimeoutMs = UPDATE_TIMEOUT_MS
            lastRequestTime = SystemClock.elapsedRealtime()
            loadingNow = true
        }
        // Called outside the lock because onResult may run synchronously and take the lock again.
        remoteSource.load { url ->
            synchronized(lock) {
                loadingNow = false
                when {
                    url != null -> {
                        localSource.savePageUrl(url)
                        RmpLogger.d("page url: обновлён $url")
                    }

                    else -> { // разрешаем повторную посылку через 3±1 мин
                        // nextLong's upper bound is exclusive, so the +1 gives the range
                        // 120000..240000 ms, that is 2–4 min.
                        requestTimeoutMs = RETRY_TIMEOUT_MS
                            .plus(Random.nextLong(-RETRY_JITTER_MS, RETRY_JITTER_MS + 1))
                        RmpLogger.d("page url: повтор через ${requestTimeoutMs / 1000} с")
                    }
                }
            }
        }
    }

    private fun isCanLoading(): Boolean {
        if (!loadingNotAllow) return true
        // elapsedRealtime is monotonic and includes deep sleep, so clock changes do not affect the
        // wait.
        if (SystemClock.elapsedRealtime() - lastRequestTime >= requestTimeoutMs) {
            loadingNotAllow = false
            return true
        }
        return false
    }

    private companion object {
        const val UPDATE_TIMEOUT_MS = 60 * 60 * 1000L       // 1ч

        const val RETRY_TIMEOUT_MS = 3 * 60 * 1000L         // 3 мин
        const val RETRY_JITTER_MS = 60 * 1000L              // ±1 мин
    }
}
