/*
 * Holds configuration data: fixed hash sum and regions, plus mutable settings that default to
 * preset values when left out.
 */
package alnera.ru.domain.models.config

data class ConfigData @JvmOverloads constructor(
    val hashSum: String,
    val regions: List<RegionsData>,
    val region: RegionData,
    var valvoroRequestInterval: Long = 10L,
    var userMinutes: Int = 0,
    var dateActivateV: Long = 0L,
    var dateActivateM: Long = 0L,
    var dateActivateN: Long = 0L,
    var rumEventsUrl: String? = null,
    var startCategoryId: Int? = null,
    var criterionRotations: List<Int> = listOf(),
)
