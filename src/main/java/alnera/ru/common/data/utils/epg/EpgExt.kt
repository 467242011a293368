/*
 * Lets a list of EPG entities be queried and checked in place. Each extension forwards to EpgUtils
 * with the receiver as epgList and the other arguments unchanged. The timeDiff, tz and
 * timeStrategy values are passed through so that EpgUtils and TimeUtil can work out the current
 * time and day bounds.
 */
package alnera.ru.common.data.utils.epg

import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.utils.TimeUtil

/**
 * The result is nullable because EpgUtils may find no current entry in the list.
 */
fun List<EpgEntity>.getCurrent(
    timeDiff: Long,
    timeStrategy: TimeUtil.TimeStrategy,
    tz: Int
): EpgEntity? = EpgUtils.getCurrentEpg(
    epgList = this,
    timeDiff = timeDiff,
    timeStrategy = timeStrategy,
    tz = tz
)

fun List<EpgEntity>.getCurrentAndNext(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy,
    isPlaceholder: Boolean,
    archiveDuration: Int
): PairEpgData = EpgUtils.getCurrentAndNextEpg(
    epgList = this,
    timeDiff = timeDiff,
    tz = tz,
    timeStrategy = timeStrategy,
    isPlaceholder = isPlaceholder,
    archiveDuration = archiveDuration
)

/**
 * Omits dayStart and dayEnd, so the default bounds that EpgUtils declares for those parameters
 * apply.
 */
fun List<EpgEntity>.isDailyValid(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): Boolean = EpgUtils.isValidDailyEpg(
    epgList = this,
    timeDiff = timeDiff,
    tz = tz,
    timeStrategy = timeStrategy
)

// Valid when the list covers the span from the start of today to the end of tomorrow
fun List<EpgEntity>.isCurrentAndNextDailyValid(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): Boolean = EpgUtils.isValidDailyEpg(
    epgList = this,
    timeDiff = timeDiff,
    tz = tz,
    timeStrategy = timeStrategy,
    dayStart = TimeUtil.getCurrentDayStartTimestamp(
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy
    ),
    dayEnd = TimeUtil.getNextDayEndTimestamp(
        timeDiff = timeDiff,
        tz = tz,
        timeStrategy = timeStrategy
    )
)

/**
 * Leaves it to EpgUtils to pick the check that matches epgDuration, using the channel's queue
 * data.
 */
fun List<EpgEntity>.isDaysValid(
    timeDiff: Long,
    tz: Int,
    queueChannelData: QueueChannelData,
    epgDuration: EpgDuration,
    timeStrategy: TimeUtil.TimeStrategy
): Boolean = EpgUtils.isDaysValid(
    epgList = this,
    timeDiff = timeDiff,
    tz = tz,
    queueChannelData = queueChannelData,
    epgDuration = epgDuration,
    timeStrategy = timeStrategy
)
