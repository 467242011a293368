/*
 * Turns EPG parser responses into EpgEntity rows, and turns stored entities into EpgData for
 * display. Each program is classified as current, past or future against a clock that TimeUtil
 * derives from timeDiff, tz and the time strategy. The layout builders keep entities from an
 * archive window back to three days ahead, derive one DayData per day from the entities' start
 * times, and group programs under those days. The result is either nested per-day lists or a flat
 * run of day headers and program rows. Day detection relies on the entities arriving in ascending
 * start-time order.
 */
package alnera.ru.common.data.utils.epg

import kotlin.math.max
import alnera.ru.common.data.api.dto.EpgValvoroParser
import alnera.ru.common.data.api.request.epg.EpgDataParser
import alnera.ru.common.data.api.request.epg.EpgParser
import alnera.ru.common.data.api.request.epg.EpgResponseParser
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.domain.models.epg.DayData
import alnera.ru.common.domain.models.epg.DayLayout
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.EpgDayTypeDataOld
import alnera.ru.common.domain.models.epg.EpgLayout
import alnera.ru.common.domain.models.epg.TimeStatus
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.common.domain.utils.TimeUtil.TimeStrategy

/**
 * One day in milliseconds, used to step the clock back over the archive window and forward over
 * the layout range.
 */
const val MILLIS_IN_DAY: Long = 86_400_000L

/**
 * Delegates to the list overload on the response's epg days.
 */
fun EpgResponseParser.mapToEpgEntityList(channelId: Long): List<EpgEntity> {
    return this.epg.mapToEpgEntityList(channelId = channelId)
}

/**
 * Flattens the days: each program of each parser day becomes one entity stamped with that day's
 * date and dateTitle, in the same order. An empty list yields an empty result.
 */
fun List<EpgParser>.mapToEpgEntityList(channelId: Long): List<EpgEntity> {
    val list = mutableListOf<EpgEntity>()
    this.forEach { epgParser ->
        epgParser.data.forEach { epgDataParser ->
            list.add(epgDataParser.mapToEpgEntity(
                channelId = channelId,
                date = epgParser.date,
                dateTitle = epgParser.dateTitle
            ))
        }
    }
    return list
}

/**
 * Start is inclusive and stop exclusive, so a program with start <= now < stop is Current. It is
 * Past only if it ended and started no earlier than archiveDuration days before now. Anything else
 * is Future, including programs older than the archive window and one whose stop equals now
 * exactly. Example: with archiveDuration 7, a program that started eight days ago falls into
 * Future.
 */
fun EpgEntity.getTimeStatus(timeDiff: Long, timeStrategy: TimeStrategy, tz: Int, archiveDuration: Int): TimeStatus {
    val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
    val archiveTimeStart = currentTime - archiveDuration * MILLIS_IN_DAY
    return when {
        this.timeStart <= currentTime && currentTime < this.timeStop -> {
            TimeStatus.Current
        }
        this.timeStop < currentTime && this.timeStart >= archiveTimeStart -> {
            TimeStatus.Past
        }
        else -> {
            TimeStatus.Future
        }
    }
}

/**
 * Defers to EpgUtils.isCurrentProgramValid with the same clock parameters.
 */
private fun EpgEntity.isCurrent(timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): Boolean {
    return EpgUtils.isCurrentProgramValid(this, timeDiff, timeStrategy, tz)
}

/**
 * Joins a non-empty subtitle with a period: "News" and "Evening" give "News. Evening", while an
 * empty subtitle leaves "News".
 */
private fun EpgEntity.appendSubTitle(): String {
    return this.title + if (this.subTitle.isNotEmpty()) {
        ". ${this.subTitle}"
    } else {
        ""
    }
}

/**
 * archiveDuration only affects timeStatus; times, progress and time-left come from EpgUtils using
 * the same clock parameters.
 */
fun EpgEntity.mapToEpgData(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): EpgData {
    // Computed once so that timeLeftData's isCurrent flag always agrees with the status stored on
    // the result.
    val timeStatus = getTimeStatus(timeDiff, timeStrategy, tz, archiveDuration)
    return EpgData(
        id = id,
        timeStart = this.timeStart,
        timeStop = this.timeStop,
        title = appendSubTitle(),
        description = this.description,
        rating = this.rating,
        adCode = this.adsCode,
        previewUrl = this.previewUrl,
        channelId = this.channelId,
        timeStatus = timeStatus,
        videoUrl = this.videoUrl,
        timeLeftData = EpgUtils.getTimeLeft(
            end = this.timeStop,
            timeDiff = timeDiff,
            isCurrent = timeStatus == TimeStatus.Current,
            tz = tz,
            timeStrategy = timeStrategy
        ),
        startProgramTime = EpgUtils.getProgramTime(
            time = this.timeStart,
            timeStrategy = timeStrategy
        ),
        endProgramTime = EpgUtils.getProgramTime(
            time = this.timeStop,
            timeStrategy = timeStrategy
        ),
        progress = EpgUtils.getProgramProgress(
            epgEntity = this,
            timeDiff = timeDiff,
            tz = tz,
            timeStrategy = timeStrategy
        ),
        mskDateTimeStart = this.mskDateTimeStart,
        genre = this.genre,
        isPlaceholder = isPlaceholder
    )
}

/**
 * Parser times are in seconds and are scaled to milliseconds, so 1_700_000_000 becomes
 * 1_700_000_000_000. A null subtitle becomes "" and an empty or null preview becomes null. The
 * genre is the first category, or "" if there is none.
 */
fun EpgDataParser.mapToEpgEntity(
    channelId: Long,
    date: String,
    dateTitle: String
): EpgEntity = EpgEntity(
        id = this.id,
        channelId = channelId,
        epgId = this.epgId,
        timeStart = this.timeStart * 1000,
        timeStop = this.timeStop * 1000,
        date = date,
        dateTitle = dateTitle,
        title = this.title,
        subTitle = this.subTitle ?: "",
        description = this.description,
        rating = this.rating,
        videoUrl = this.videoUrl,
        adsCode = this.adCategoryCode,
        previewUrl = this.preview.takeIf { !it.isNullOrEmpty() },
        dayDiff = this.dayDiff,
        mskDateTimeStart = this.mskDateTimeStart,
        genre = this.category.firstOrNull() ?: ""
    )

/**
 * Maps each entity with identical parameters, keeping size and order.
 */
fun List<EpgEntity>.mapToEpgDataList(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): List<EpgData> = this.map { epgEntity ->
        epgEntity.mapToEpgData(
            timeDiff = timeDiff,
            tz = tz,
            timeStrategy = timeStrategy,
            isPlaceholder = isPlaceholder,
            archiveDuration = archiveDuration
        )
    }

// Skips programs before the currently airing one, then keeps it and everything after
fun List<EpgEntity>.mapToEpgCurrentToDaily(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): List<EpgData> {
    // This flag is shared across the filter lambda calls. Once one airing program is seen, every
    // later entity passes regardless of its times. If no entity is airing, the result is empty.
    var isCurrentFound = false
    return this
        .filter { epgEntity ->
            val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
            when {
                epgEntity.timeStart <= currentTime
                        && currentTime < epgEntity.timeStop -> {
                    isCurrentFound = true
                    true
                }
                !isCurrentFound -> false
                else -> true
            }
        }
        .map { filteredEpgEntity ->
            filteredEpgEntity.mapToEpgData(
                timeDiff = timeDiff,
                tz = tz,
                timeStrategy = timeStrategy,
                isPlaceholder = isPlaceholder,
                archiveDuration = archiveDuration
            )
        }
}

/**
 * Filters to the window, derives days from the remaining entities, converts them all to EpgData
 * once, then gives each day the programs whose start lies in it. A day with no matching start gets
 * an empty list.
 */
fun List<EpgEntity>.mapToEpgLayoutData(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): List<EpgDayTypeData> {
    val epgDayTypesList = mutableListOf<EpgDayTypeData>()

    val filteredList = filterToActualDays(
        entities = this,
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy,
        archiveDuration = archiveDuration
    )

    val daysList = filterToDayDataList(
        entities = filteredList,
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy
    )
    val epgList = filteredList.mapToEpgDataList(
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy,
        isPlaceholder = isPlaceholder,
        archiveDuration = archiveDuration
    )
    daysList.forEach { day ->
        epgDayTypesList.add(
            EpgDayTypeData(
                day = day,
                epgData = getEpgListByDay(epgList, day)
            )
        )
    }

    return epgDayTypesList
}

/**
 * Assignment uses only the start time against a half-open day range, so a program crossing
 * midnight belongs to the day it started in.
 */
private fun getEpgListByDay(
    epgList: List<EpgData>,
    day: DayData
): List<EpgData> = epgList.filter { epg ->
        epg.timeStart >= day.timeStart && epg.timeStart < day.timeEnd
    }

/**
 * Produces a flat list instead of nested ones: a DayLayout header followed by one EpgLayout per
 * program of that day. For example, two days with three and two programs give seven items.
 */
fun List<EpgEntity>.mapToEpgLayoutDataOld(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): List<EpgDayTypeDataOld> {
    val epgDayTypesList = mutableListOf<EpgDayTypeDataOld>()

    val filteredList = filterToActualDays(
        entities = this,
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy,
        archiveDuration = archiveDuration
    )
    val daysList = filterToDayDataList(
        entities = filteredList,
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy
    )
    val epgList = filteredList.mapToEpgDataList(
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy,
        isPlaceholder = isPlaceholder,
        archiveDuration = archiveDuration
    )
    daysList.forEach { day ->
        epgDayTypesList.add(
            DayLayout(
                day = day
            )
        )
        epgDayTypesList.addAll(
            getEpgListByDayOld(epgList, day).map { epg ->
                EpgLayout(epgData = epg)
            }
        )
    }

    return epgDayTypesList
}

/**
 * Uses the same half-open start-time test as getEpgListByDay.
 */
private fun getEpgListByDayOld(
    epgList: List<EpgData>,
    day: DayData
): List<EpgData> = epgList.filter { epg ->
        epg.timeStart >= day.timeStart && epg.timeStart < day.timeEnd
    }

private fun filterToActualDays(
    entities: List<EpgEntity>,
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy,
    archiveDuration: Int
): List<EpgEntity> {
    // Bounds are whole days in tz: the lower bound is the start of the day archiveDuration days
    // back, and the upper bound is the end of the day three days ahead. archiveDuration 0 is
    // raised to 1, so yesterday is always kept.
    val currentTime = TimeUtil.getCurrentTime(timeDiff = timeDiff, tz = tz, timeStrategy = timeStrategy)
    val currentDayStartTime = TimeUtil.getStartOfDayTimestamp(currentTime - MILLIS_IN_DAY * max(archiveDuration, 1), tz)
    val nextTwoDaysEndTime = TimeUtil.getDayEndTimestamp(currentTime + MILLIS_IN_DAY * 3, tz)
    // The range check is inclusive at both ends and looks at timeStart only.
    return entities.filter {
        it.timeStart in currentDayStartTime..nextTwoDaysEndTime
    }
}

private fun filterToDayDataList(
    entities: List<EpgEntity>,
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeStrategy
): List<DayData> {
    // mutableSetOf keeps insertion order, so lastOrNull is the day added most recently; a DayData
    // equal to one already present is not added twice.
    val dayData = mutableSetOf<DayData>()
    entities.forEach { epgEntity ->
        if (!(dayData.lastOrNull()?.timeEnd ?: 0L > epgEntity.timeStart)) {
            val dayStart = TimeUtil.getStartOfDayTimestamp(epgEntity.timeStart, tz)
            val dayEnd = TimeUtil.getDayEndTimestamp(epgEntity.timeStart, tz)
            val current = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
            dayData.add(
                DayData(
                    dayTitle = epgEntity.dateTitle,
                    timeStart = dayStart,
                    timeEnd = dayEnd,
                    current = current in (dayStart + 1)..<dayEnd,
                    dayDiff = epgEntity.dayDiff
                )
            )
        }
    }
    return dayData.toList()
}

/**
 * Valvoro entries carry no date title, day offset or subtitle, so the program title is used as
 * dateTitle and the rest get empty or zero defaults.
 */
fun List<EpgValvoroParser>.mapToEpgEntity(channelId: Long): List<EpgEntity> =
    this.map { epg ->
        EpgEntity(
            id = epg.id,
            channelId = channelId,
            epgId = epg.epgId,
            timeStart = epg.timeStart * 1_000,
            timeStop = epg.timeStop * 1_000,
            date = EpgUtils.getDateFromEpgTimeStart(epg.timeStart * 1_000),
            dateTitle = epg.title,
            title = epg.title,
            subTitle = "",
            description = epg.description,
            rating = epg.rating,
            videoUrl = "",
            adsCode = null,
            previewUrl = null,
            dayDiff = 0,
            mskDateTimeStart = "",
            genre = "",
        )
    }
