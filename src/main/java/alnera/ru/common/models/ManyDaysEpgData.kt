/*
 * Holds days with EPG entries; getEpgListByDay keeps entries starting strictly after a day's start
 * and stopping strictly before its end.
 */
package alnera.ru.common.models

data class ManyDaysEpgData(
    val days: List<DayData>,
    val epg: List<EpgData>
) {
    private fun getEpgListByDay(day:DayData): List<EpgData> {
        return epg.filter { singleEpg ->
            singleEpg.timeStart > day.timeStart && singleEpg.timeStop < day.timeEnd
        }
    }
}
