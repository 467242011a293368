/*
 * Wraps the user's region settings and indexes the region list by code once, at construction.
 */
package alnera.ru.ctv.Download.Domain.models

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

    fun getRegionFromRegionCode(code:Int):RegionsData{
        // Throws a NullPointerException when no region has this code.
        return regionsMap[code]!!
    }

}
