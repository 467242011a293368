/*
 * A TopSubsLoadData implementation whose only data is a Long channel id.
 */
package alnera.ru.common.models.billing

data class TopSubsChannelLoadData(
    val channelId: Long
) : TopSubsLoadData
