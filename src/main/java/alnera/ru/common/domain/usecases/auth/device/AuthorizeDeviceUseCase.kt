/*
 * Suspends while AuthorizeRepository.profileAuthorize runs and returns its Boolean result directly
 * to the caller.
 */
package alnera.ru.common.domain.usecases.auth.device

import javax.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository

class AuthorizeDeviceUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {

    suspend operator fun invoke(): Boolean {
        return authorizeRepository.profileAuthorize()
    }
}
