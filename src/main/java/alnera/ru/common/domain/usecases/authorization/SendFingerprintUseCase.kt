/*
 * Passes fingerprint data to the authorization repository, along with a callback that receives a
 * region ISO string and by default does nothing.
 */
package alnera.ru.common.domain.usecases.authorization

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
