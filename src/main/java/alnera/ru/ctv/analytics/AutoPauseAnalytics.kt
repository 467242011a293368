/*
 * Reports auto-pause events to LimeMetrica under a single event name. Each public send method
 * builds a nested map keyed first by the timer value converted to whole hours. Below that key it
 * puts either the minutes since auto-pause was enabled, for the disable event, or a "ruName:id"
 * channel label tagged as ads or pause, for the enable events. All report building happens inside
 * try blocks, so a failure never reaches the caller. The enable paths log the stack trace under
 * the AppMetrica tag.
 */
package alnera.ru.ctv.analytics

import android.util.Log
import alnera.ru.domain.models.playlist.ChannelData
import tv.alnera.limemetrica.LimeMetrica

/**
 * The Long suffix makes the whole product a Long, giving 3,600,000.
 */
private const val MILLIS_IN_HOUR = 1000 * 60 * 60L

class AutoPauseAnalytics {
    companion object {

        const val  appMetricaTag = "AppMetrica"

        private const val autoPauseEventName = "Автопауза"
        private const val autoPauseEnabledEventName = "on"
        private const val autoPauseDisabledEventName = "off"

        private const val autoPauseEventNameAds = "реклама"
        private const val autoPauseEventNamePause = "пауза"

        /**
         * Produces {hours: {off: minutes}}. For example, a timerValue of 7,200,000 and an enable
         * time three minutes ago give {"2": {"off": "3"}}.
         */
        @JvmStatic
        fun sendDisable(timerValue: Long, autoPauseEnableTime: Long) {
            try {
                val mapTime = HashMap<String, Any>()
                val mapMinutes = HashMap<String, Any>()

                val time = timeStampToHours(timerValue).toString()
                val minutes = calcInactivityTimeInMinutes(autoPauseEnableTime).toString()

                mapMinutes[autoPauseDisabledEventName] = minutes
                mapTime[time] = mapMinutes

                sendReport(mapTime)
            } catch (ignore: Exception) {
            }
        }

        /**
         * Produces {hours: {on: {ads key: "ruName:id"}}}. sendEnablePause below builds the same
         * shape with the pause key.
         */
        @JvmStatic
        fun sendEnableAds(timerValue: Long, channel: ChannelData) {
            try {
                val mapTime = HashMap<String, Any>()
                val mapChannelWithType = HashMap<String, Any>()
                val mapChannel = HashMap<String, Any>()
                val time = timeStampToHours(timerValue).toString()

                mapChannel[autoPauseEventNameAds] = "${channel.ruName}:${channel.id}"
                mapChannelWithType[autoPauseEnabledEventName] = mapChannel
                mapTime[time] = mapChannelWithType

                sendReport(mapTime)
            } catch (ignore: Exception) {
                Log.e(appMetricaTag, ignore.stackTraceToString())
            }
        }

        @JvmStatic
        fun sendEnablePause(timerValue: Long, channel: ChannelData) {
            try {
                val mapTime = HashMap<String, Any>()
                val mapChannelWithType = HashMap<String, Any>()
                val mapChannel = HashMap<String, Any>()
                val time = timeStampToHours(timerValue).toString()

                mapChannel[autoPauseEventNamePause] = "${channel.ruName}:${channel.id}"
                mapChannelWithType[autoPauseEnabledEventName] = mapChannel
                mapTime[time] = mapChannelWithType

                sendReport(mapTime)
            } catch (ignore: Exception) {
                Log.e(appMetricaTag, ignore.stackTraceToString())
            }
        }

        /**
         * The map goes to sendLog first and is then reported under the single auto-pause event
         * name.
         */
        @JvmStatic
        private fun sendReport(map: Map<String, Any>) {
            sendLog(map)
            LimeMetrica.reportEvent(autoPauseEventName, map)
        }

        private fun sendLog(map: Map<String, Any>) {
        }

        /**
         * Integer division truncates. For example, 5,399,999 ms gives 1 and 7,200,000 ms gives 2.
         */
        @JvmStatic
        fun timeStampToHours(timeValue: Long): Long {
            return timeValue / MILLIS_IN_HOUR
        }

        /**
         * This measures elapsed time against the wall clock and truncates to whole minutes. For
         * example, an enable time 150,000 ms in the past gives 2.
         */
        @JvmStatic
        fun calcInactivityTimeInMinutes(autoPauseEnableTime: Long): Long {
            val current = System.currentTimeMillis()
            return (current - autoPauseEnableTime) / 60000L
        }
    }
}
