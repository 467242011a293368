/*
 * Returns the profile id from AuthorizeRepository as a non-null Long, passed through synchronously
 * with no checks.
 */
package alnera.ru.common.domain.usecases.auth.device

import javax.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository

class GetProfileIdUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {
    operator fun invoke(): Long {
        return authorizeRepository.getProfileId()
    }
}
