/*
 * Returns the user email from AuthorizeRepository synchronously; the nullable result is passed
 * through with no default.
 */
package alnera.ru.common.domain.usecases.auth.device

import javax.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository

class GetProfileEmailUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {
    operator fun invoke(): String? {
        return authorizeRepository.getUserEmail()
    }
}
