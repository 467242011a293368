/*
 * Variant keyed by service id; excludedPackId defaults to -1 when omitted.
 */
package alnera.ru.common.domain.models.billing

data class TopSubsVodLoadData(val serviceId: Int, val excludedPackId: Long = -1) : TopSubsLoadData
