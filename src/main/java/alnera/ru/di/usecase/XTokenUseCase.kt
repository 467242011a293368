/*
 * An injectable wrapper that returns the X token by passing the call straight to XTokenRepository,
 * adding no logic of its own.
 */
package alnera.ru.di.usecase

import javax.inject.Inject

import alnera.ru.di.repository.XTokenRepository

class XTokenUseCase @Inject constructor(private val xTokenRepository: XTokenRepository) {
    fun getXToken(): String{
        return xTokenRepository.getXToken()
    }
}
