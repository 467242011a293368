/*
 * Holds a RegionsData list together with one RegionData, with no JSON annotations of its own.
 */
package alnera.ru.domain.models.config

data class ConfigRegionsData(
    val regions: List<RegionsData>,
    val region: RegionData
)
