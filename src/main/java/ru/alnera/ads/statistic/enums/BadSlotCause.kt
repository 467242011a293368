/*
 * Each cause carries a StatisticValues constant in field, which is the string used when reporting
 * it to statistics.
 */
package ru.alnera.ads.statistic.enums

import ru.alnera.ads.statistic.StatisticValues

enum class BadSlotCause(val field: String) {
    SUBSCRIPTION(StatisticValues.SUBSCRIPTION),
    TIMEOUT(StatisticValues.TIMEOUT),
    UNAVAILABLE(StatisticValues.UNAVAILABLE),
    ANDROID_TV(StatisticValues.ANDROID_TV),
    NOT_WEB_VIEW(StatisticValues.NOT_WEB_VIEW),
    DEMO(StatisticValues.DEMO)
}
