/*
 * Each position carries a StatisticValues constant in field; note CHANNEL_LIST maps to the
 * differently named CHANNELS_LIST constant.
 */
package ru.alnera.ads.statistic.enums

import ru.alnera.ads.statistic.StatisticValues

enum class BlockPalace(val field: String) {
    PRE(StatisticValues.PRE),

    POST(StatisticValues.POST),

    MID35(StatisticValues.MID35),

    PAUSE(StatisticValues.PAUSE),

    EXIT(StatisticValues.EXIT),

    START(StatisticValues.START),

    CHROMECAST(StatisticValues.CHROMECAST),

    CHANNEL_LIST(StatisticValues.CHANNELS_LIST)
}
