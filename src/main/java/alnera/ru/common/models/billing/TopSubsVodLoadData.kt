/*
 * A TopSubsLoadData implementation whose only data is an Int service id.
 */
package alnera.ru.common.models.billing

data class TopSubsVodLoadData(
    val serviceId: Int
) : TopSubsLoadData
