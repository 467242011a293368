package ru.alnera.ads.statistic.enums

import ru.alnera.ads.statistic.StatisticValues

/**
 * The kind of block a statistics event is about.
 */
enum class Block(val field: String) {
    /**
     * field is the name this block kind is reported under.
     */
    VIDEO(StatisticValues.VIDEO),
    INTERSTITIAL(StatisticValues.INTERSTITIAL),
    BANNER(StatisticValues.BANNER),
    INTERNAL_VIDEO(StatisticValues.INTERNAL_VIDEO)
}
