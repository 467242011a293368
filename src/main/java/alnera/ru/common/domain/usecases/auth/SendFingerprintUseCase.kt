/*
 * Forwards fingerprint data and a callback to AuthorizeRepository.sendFingerprint. The callback
 * receives a region ISO string and defaults to a no-op, so callers may omit it.
 */
package alnera.ru.common.domain.usecases.auth

import javax.inject.Inject
import alnera.ru.common.domain.models.RequestFingerprintData
import alnera.ru.common.domain.repositories.AuthorizeRepository

class SendFingerprintUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {

    operator fun invoke(requestFingerprintData: RequestFingerprintData, returnRegionIso: (String) -> Unit = {}) {
        authorizeRepository.sendFingerprint(requestFingerprintData, returnRegionIso)
    }
}
