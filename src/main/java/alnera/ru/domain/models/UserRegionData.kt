/*
 * Indexes regions by code at construction: a map for lookups and a code list in input order.
 */
package alnera.ru.domain.models

import alnera.ru.domain.models.config.RegionsData

data class UserRegionData(
    val userRegion: Int,
    val autoRegion: Long,
    val regions: List<RegionsData>
) {
    private val regionsMap = HashMap<Int, RegionsData>()
    val regionCodeList = arrayListOf<Int>()

    init {
        regions.forEach { regionData ->
            regionsMap[regionData.code] = regionData
            regionCodeList.add(regionData.code)
        }
    }

    fun getRegionFromRegionCode(code: Int): RegionsData {
        // Throws NullPointerException when no region has this code.
        return regionsMap[code]!!
    }
}
