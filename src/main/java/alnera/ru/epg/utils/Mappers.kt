/*
 * Converts program-guide data between parser, database and display shapes. Parsed responses become
 * EpgEntity rows, with times scaled from seconds to milliseconds. Those rows are then turned into
 * EpgData with a status, progress and formatted times, and grouped by day into EpgDayTypeData.
 * Every display mapping takes the same serverTime, timeZone and timeStrategy and gets the current
 * moment from TimeUtil.getCurrentTime. The day grouping and the current-onward slice walk the list
 * in order, so they expect entities sorted by timeStart.
 */
package alnera.ru.epg.utils

import alnera.ru.common.data.api.request.epg.EpgDataParser
import alnera.ru.api.models.EpgResponseParser
import alnera.ru.api.models.EpgValvoroParser
import alnera.ru.common.domain.models.epg.DayData
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.TimeStatus
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.common.data.database.entities.epg.EpgEntity

/**
 * Builds one DayData per calendar day the programs cover, in list order. Inside buildSet, the
 * unqualified lastOrNull() is the set being built. So if the last day added ends at E, every
 * entity with timeStart < E is skipped, and the first one starting at or after E opens the next
 * day. The set also keeps an equal DayData from being added twice.
 */
private fun List<EpgEntity>.filterToDayDataList(serverTime: Long, timeZone: Int, timeStrategy: TimeUtil.TimeStrategy): List<DayData> = buildSet {
    this@filterToDayDataList.forEach each@{ epgEntity ->
        if ((lastOrNull()?.timeEnd ?: 0L) > epgEntity.timeStart) return@each

        val startOfDay = TimeUtil.getStartOfDayTimestamp(epgEntity.timeStart, timeZone)
        val endOfDay = TimeUtil.getDayEndTimestamp(epgEntity.timeStart, timeZone)

        // isToday leaves out the day's first millisecond, because the range runs from startOfDay +
        // 1 up to, but not including, endOfDay.
        add(DayData(
            dayTitle = epgEntity.dateTitle,
            timeStart = startOfDay,
            timeEnd = endOfDay,
            isToday = TimeUtil.getCurrentTime(serverTime, timeZone, timeStrategy) in
                    startOfDay + 1..<endOfDay,
            dayDiff = epgEntity.dayDiff
        ))
    }
}.toList()

/**
 * Uses a half-open window: now in [timeStart, timeStop) is Current, now after timeStop is Past,
 * and anything else is Future, including now exactly equal to timeStop. Example: start 1000, stop
 * 2000 and now 2000 gives Future.
 */
fun EpgEntity.getTimeStatus(serverTime: Long, timeStrategy: TimeUtil.TimeStrategy, timeZone: Int): TimeStatus {
    val currentTime = TimeUtil.getCurrentTime(serverTime, timeZone, timeStrategy)

    return when {
        timeStart..<timeStop contains currentTime -> TimeStatus.Current
        timeStop < currentTime -> TimeStatus.Past
        else -> TimeStatus.Future
    }
}

private fun isCurrent(epg: EpgEntity, serverTime: Long, timeStrategy: TimeUtil.TimeStrategy, timeZone: Int): Boolean {
    return EpgUtils.isCurrentProgramValid(epg, serverTime, timeStrategy, timeZone)
}

/**
 * Returns the program airing now and every entry after it in list order. Once isFoundCurrent is
 * set it is never reset, so later items are kept whatever their times. If nothing is airing, the
 * result is empty.
 */
fun List<EpgEntity>.mapToEpgCurrentToDaily(serverTime: Long, timeZone: Int, timeStrategy: TimeUtil.TimeStrategy): List<EpgData> {
    val result = mutableListOf<EpgData>()
    var isFoundCurrent = false

    forEach { epg ->
        val currentTime = TimeUtil.getCurrentTime(serverTime, timeZone, timeStrategy)
        if ((epg.timeStart <= currentTime && currentTime < epg.timeStop) || isFoundCurrent) {
            isFoundCurrent = true
            result.add(epg.mapToEpgData(serverTime, timeZone, timeStrategy))
        }
    }

    return result
}

/**
 * The status is computed once and reused as the flag that tells getTimeLeft whether the program is
 * running.
 */
fun EpgEntity.mapToEpgData(serverTime: Long, timeZone: Int, timeStrategy: TimeUtil.TimeStrategy): EpgData {
    val timeStatus = getTimeStatus(serverTime, timeStrategy, timeZone)

    return EpgData(
        id = id,
        timeStart = timeStart,
        timeStop = timeStop,
        title = appendSubTitle(),
        description = description,
        rating = rating,
        adCode = adsCode,
        preview = previewUrl,
        channelId = channelId,
        timeStatus = timeStatus,
        videoUrl = videoUrl,
        timeLeft = EpgUtils.getTimeLeft(timeStop, serverTime, timeStatus == TimeStatus.Current, timeZone, timeStrategy),
        startDate = EpgUtils.getProgramTime(timeStart, serverTime, timeZone, timeStrategy),
        stopDate = EpgUtils.getProgramTime(timeStop, serverTime, timeZone, timeStrategy),
        progress = EpgUtils.getProgramProgress(this, serverTime, timeZone, timeStrategy),
        mskDateTimeStart = mskDateTimeStart
    )
}

/**
 * Joins a non-empty subtitle with a period and a space, so title "News" and subtitle "Evening"
 * give "News. Evening". An empty subtitle leaves the title unchanged.
 */
private fun EpgEntity.appendSubTitle(): String = "$title${if (subTitle.isNotEmpty()) ". $subTitle" else ""}"

fun List<EpgEntity>.mapToEpgDataList(serverTime: Long, timeZone: Int, timeStrategy: TimeUtil.TimeStrategy): List<EpgData> {
    return map { it.mapToEpgData(serverTime, timeZone, timeStrategy) }
}

/**
 * Server times arrive in seconds and are stored in milliseconds, so 1700000000 becomes
 * 1700000000000. A null subtitle becomes an empty string and an empty preview becomes null, which
 * leaves a single absent form for each.
 */
fun EpgDataParser.mapToEpgEntity(serverTime: Long, date: String, dateTitle: String) = EpgEntity(
    id = id,
    serverTime = serverTime,
    channelId = epgId,
    timeStart = timeStart * 1000L,
    timeStop = timeStop * 1000L,
    date = date,
    dateTitle = dateTitle,
    title = title,
    subTitle = subTitle.orEmpty(),
    description = description,
    rating = rating,
    videoUrl = videoUrl,
    adsCode = adCategoryCode,
    previewUrl = preview.takeIf { !it.isNullOrEmpty() },
    dayDiff = dayDiff,
    mskDateTimeStart = mskDateTimeStart
)

/**
 * Flattens the day buckets and stamps each program with its bucket's date and dateTitle.
 */
fun EpgResponseParser.mapToEpgEntityList(serverTime: Long) =
    epg.flatMap { epgParser -> epgParser.data.map { programData -> programData.mapToEpgEntity(serverTime, epgParser.date, epgParser.dateTitle) } }

/**
 * Pairs each day from filterToDayDataList with the mapped programs that start inside it. A program
 * whose start falls in no listed day does not appear in the layout.
 */
fun List<EpgEntity>.mapToEpgLayoutData(serverTime: Long, timeZone: Int, timeStrategy: TimeUtil.TimeStrategy): List<EpgDayTypeData> {
    val day = filterToDayDataList(serverTime, timeZone, timeStrategy)
    val epg = mapToEpgDataList(serverTime, timeZone, timeStrategy)

    return day.map {
        val value = epg.getEpgListByDay(it)

        EpgDayTypeData(day = it, epgData = value)
    }
}

/**
 * The match is half-open, so a program starting exactly at day.timeEnd goes to the next day, not
 * this one.
 */
private fun List<EpgData>.getEpgListByDay(day: DayData) = filter {
    it.timeStart in day.timeStart..<day.timeEnd
}

/**
 * Valvoro items carry no day grouping. The date is derived from the start in milliseconds, and the
 * title is reused as dateTitle. Fields the valvoro does not supply get fixed empty, null or zero
 * values.
 */
fun List<EpgValvoroParser>.mapToEpgEntity(serverTime: Long) = this.map {
    EpgEntity(
        id = it.id,
        serverTime = serverTime,
        channelId = it.epgId,
        timeStart = it.timeStart * 1000L,
        timeStop = it.timeStop * 1000L,
        date = EpgUtils.getDateFromEpgTimeStart(it.timeStart * 1000L),
        dateTitle = it.title,
        title = it.title,
        subTitle = "",
        description = it.description,
        rating = it.rating,
        videoUrl = "",
        adsCode = null,
        previewUrl = null,
        dayDiff = 0,
        mskDateTimeStart = ""
    )
}
