/*
 * Carries id, tz and region, with no limit and no default id.
 */
package alnera.ru.common.models.playlist

data class RequestDemoChannelData (
    val id : Long,
    val tz : Int,
    val region : Int
)
