/*
 * Holds lists of timezones, region ISO codes and geo name ids.
 */
package ru.welsavia.channelone.tv1player.player.model

data class OrbitInfo(
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>
) {
    companion object {
        fun createOrbitInfoFromTimeZone(timeZone: String?): OrbitInfo {
            return OrbitInfo(
                listOfNotNull(timeZone),
                emptyList(),
                emptyList()
            )
        }
    }
}
