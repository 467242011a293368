package alnera.ru.data.repository

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData

/**
 * What the requests of the repositories share: the time zone and region they send.
 */
abstract class BaseRepository(
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
) {

    /**
     * The capital's time zone while the user keeps capital time on (where the build offers it),
     * else the given one.
     */
    fun getTimezone(tz: String): String {
        return if (conditionsData.capitalTime) {
            if (presetsRepository.getMoscowFlag()) conditionsData.capitalTz else tz
        } else {
            tz
        }
    }

    fun getRegion(): String = presetsRepository.getUserRegion().toString()
}
