package alnera.ru.data.repository.epg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.domain.PresetsRepository

/**
 * The EPG's time strategy from the app's Moscow-time setting: Server (Moscow) when it is set,
 * User (device zone) otherwise. A change of the setting takes effect on applyTimeStrategyChange.
 */
class EpgTimeStrategyRepositoryImpl(
    private val presetsRepository: PresetsRepository
) : EpgTimeStrategyRepository {

    /**
     * Read once at construction. Later changes of the Moscow flag are not seen until
     * applyTimeStrategyChange.
     */
    private val timeStrategy = MutableStateFlow(readTimeStrategy())

    private fun readTimeStrategy() =
        if (presetsRepository.getMoscowFlag()) TimeUtil.TimeStrategy.Server else TimeUtil.TimeStrategy.User

    override fun getTimeStrategy(): TimeUtil.TimeStrategy = timeStrategy.value

    /**
     * A StateFlow emits only on a changed value, so applying an unchanged setting notifies no
     * collector.
     */
    override fun getTimeStrategyFlow(): Flow<TimeUtil.TimeStrategy> = timeStrategy

    override fun applyTimeStrategyChange() {
        timeStrategy.value = readTimeStrategy()
    }
}
