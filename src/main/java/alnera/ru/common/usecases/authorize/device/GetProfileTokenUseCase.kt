/*
 * Exposes the profile token as a callable use case; invoke() forwards to
 * AuthorizeRepository.gerProfileToken and returns its nullable result unchanged.
 */
package alnera.ru.common.usecases.authorize.device

import javax.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository

class GetProfileTokenUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {
    operator fun invoke(): String? {
        return authorizeRepository.gerProfileToken()
    }
}
