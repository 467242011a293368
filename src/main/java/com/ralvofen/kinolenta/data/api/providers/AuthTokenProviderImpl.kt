/*
 * Hands out an auth token to blocking callers: the cached token from AuthRepository when there is
 * one, otherwise a newly requested guest token. Both public calls run under one Mutex, so
 * concurrent callers queue and only one token request runs at a time.
 */
package com.ralvofen.kinolenta.data.api.providers

import com.ralvofen.kinolenta.domain.providers.AuthTokenProvider
import com.ralvofen.kinolenta.domain.repositories.AuthRepository

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Реализация AuthTokenProvider.
 *
 * Работает синхронно (блокирующе).
 *
 * Использует Mutex для предотвращения множественных параллельных запросов токена.
 */
class AuthTokenProviderImpl @Inject constructor(
    private val authRepository: AuthRepository
) : AuthTokenProvider {

    // Mutex для предотвращения множественных параллельных запросов токена
    private val mutex = Mutex()

    override fun getTokenBlocking(): String? {
        return runBlocking {
            mutex.withLock {
                // Пробуем получить из кеша
                val cachedToken = authRepository.getCachedToken()
                if (cachedToken != null) {
                    cachedToken
                } else {
                    // Запрашиваем новый
                    refreshToken()
                }
            }
        }
    }

    /**
     * Skips the cache check and always requests a new guest token, while holding the same lock.
     */
    override fun forceRefreshTokenBlocking(): String? {
        return runBlocking {
            mutex.withLock {
                refreshToken()
            }
        }
    }

    /**
     * Takes no lock itself because both callers already hold the Mutex, which is not reentrant; a
     * failed request becomes null through getOrNull.
     */
    private fun refreshToken(): String? {
        return runBlocking {
            authRepository.requestGuestToken()
                .getOrNull()
        }
    }
}
