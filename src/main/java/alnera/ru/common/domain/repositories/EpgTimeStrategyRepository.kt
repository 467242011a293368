/*
 * Exposes the current TimeUtil time strategy both as a direct value and as a flow.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.utils.TimeUtil

interface EpgTimeStrategyRepository {
    fun getTimeStrategy(): TimeUtil.TimeStrategy
    fun getTimeStrategyFlow(): Flow<TimeUtil.TimeStrategy>
    fun applyTimeStrategyChange()
}
