/*
 * Labels for a delay measured before viewing starts, and its start-time field.
 */
package alnera.ru.ctv.Constants

class StartWatchDelayStatistic {
    companion object {
        const val delayName = "Задержка старта просмотра"

        const val timeName = "время старта"
    }
}
