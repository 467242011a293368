/*
 * Exposes the configuration repository's private-documents stream as is, so collectors get each
 * DataState wrapping DocumentData with no filtering, caching or mapping added here.
 */
package alnera.ru.common.domain.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.config.DocumentData
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.utils.DataState

class GetPrivateDocumentsUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {

    operator fun invoke(): Flow<DataState<DocumentData>> {
        return configRepository.privateDocuments
    }

}
