/*
 * Decides whether a pause roll may show: always for archive content, otherwise only once more than
 * onlineTimeOut ms have passed since pauseEnabledTimeStamp.
 */
package alnera.ru.ctv.Advert.pauseRoll

data class PauseRollData(
    val isArchive: Boolean,
    val pauseEnabledTimeStamp: Long
) {
    fun checkPauseRollAvailable(): Boolean {
        val currentTime = System.currentTimeMillis()
        return isArchive || pauseEnabledTimeStamp + onlineTimeOut < currentTime
    }

    override fun toString(): String {
        return "archive is: $isArchive, timed from $pauseEnabledTimeStamp, available: ${pauseEnabledTimeStamp + onlineTimeOut < System.currentTimeMillis()}"
    }
}
