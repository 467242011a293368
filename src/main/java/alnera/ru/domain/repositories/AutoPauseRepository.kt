/*
 * Supplies auto-pause settings as a stream whose values may be null.
 */
package alnera.ru.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.domain.models.config.AutoPause

interface AutoPauseRepository {
    suspend fun getAutoPause(): Flow<AutoPause?>
}
