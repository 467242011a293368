/*
 * Exposes the auto-pause setting as a flow taken straight from its repository, with null values
 * passed through unchanged.
 */
package alnera.ru.domain.usecases

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.config.AutoPause
import alnera.ru.domain.repositories.AutoPauseRepository

class AutoPauseUseCase @Inject constructor(
    private val autoPauseRepository: AutoPauseRepository
) {

    suspend fun getAutoPause(): Flow<AutoPause?> {
        return autoPauseRepository.getAutoPause()
    }

}
