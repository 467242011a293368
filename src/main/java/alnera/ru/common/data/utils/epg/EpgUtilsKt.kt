/*
 * Holds constants shared by the guide helpers; the file's JVM facade class is named EpgUtilsKt.
 */
@file:JvmName("EpgUtilsKt")

package alnera.ru.common.data.utils.epg

const val EPG_LIMIT = 4

internal const val TIME_PATTERN = "HH:mm"

internal const val SHORT_EPG = 1

internal const val CURRENT_AND_NEXT_DAILY_EPG = 2

internal const val MAX_EPG_FROM = -1

internal const val DAY_IN_TIME_STAMP = 86400000L
