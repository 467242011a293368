/*
 * Declares mute-mode state queries, activation and TTABC event flows, plus commands to disable,
 * install activation and reset.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.mute.MuteStatus
import alnera.ru.common.domain.models.mute.TTABCEvent

interface MuteModeRepository {
    /**
     * Returns a lambda, so the nullable status is read at each call.
     */
    fun getActivateStatus(): () -> Boolean?
    fun getMuteStatus(): MuteStatus
    fun isMuted(): Boolean
    fun getActivateStatusFlow(): Flow<Boolean>
    fun getTTABCEventsFlow(): Flow<List<TTABCEvent>>

    fun setDisableMute()
    fun installActivateStatus(dateActivateV: Long)
    fun initMetricEvents()
    fun resetMuteStatus()
}
