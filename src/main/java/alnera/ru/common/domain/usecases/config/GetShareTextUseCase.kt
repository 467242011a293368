/*
 * Hands out the configuration repository's share-text stream untouched, so callers see each
 * DataState of String it emits.
 */
package alnera.ru.common.domain.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.utils.DataState

class GetShareTextUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {

    operator fun invoke(): Flow<DataState<String>> {
        return configRepository.shareText
    }

}
