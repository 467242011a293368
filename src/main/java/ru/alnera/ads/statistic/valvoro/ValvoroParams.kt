package ru.alnera.ads.statistic.valvoro

/**
 * Process-wide counters shared by every ValvoroParamsData; they are not synchronized.
 */
object ValvoroParams {
    var creativeNum: Int = 0
        private set

    var adRequestNum: Int = 0
        private set

    /**
     * Pre-increment, so the first call returns 1.
     */
    internal fun incrementCreativeNum(): Int = ++creativeNum

    internal fun incrementAdRequestNum(): Int = ++adRequestNum

    /**
     * Resets both counters so the next creative and request are numbered from 1 again.
     */
    fun dropValues() {
        creativeNum = 0
        adRequestNum = 0
    }
}
