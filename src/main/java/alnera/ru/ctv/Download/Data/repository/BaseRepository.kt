/*
 * Shared base for repositories that picks the agent header value for a profile and the timezone
 * sent with requests.
 */
package alnera.ru.ctv.Download.Data.repository

import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType

abstract class BaseRepository(
    private val xLHDAgent: String,
    private val kidsXLHDAgent: String,
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
) {

    /**
     * The when has one branch per ProfileType value, so a new profile type must be added here.
     */
    fun getXLHDAgent(profileType: ProfileType): String {
        return when (profileType) {
            ProfileType.DEFAULT -> xLHDAgent
            ProfileType.KIDS -> kidsXLHDAgent
        }
    }

    /**
     * The capital timezone replaces the caller's tz only when both the conditions flag and the
     * presets Moscow flag are true; otherwise tz is returned unchanged.
     */
    fun getTimezone(tz: String): String {
        return if (conditionsData.capitalTime) {
            if (presetsRepository.getMoscowFlag()) conditionsData.capitalTz else tz
        } else {
            tz
        }
    }
}
