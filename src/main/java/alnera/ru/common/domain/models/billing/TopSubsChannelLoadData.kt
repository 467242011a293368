/*
 * One TopSubsLoadData variant, keyed by a channel id.
 */
package alnera.ru.common.domain.models.billing

data class TopSubsChannelLoadData(val channelId: Long) : TopSubsLoadData
