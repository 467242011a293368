/*
 * Parameters of a demo channel request: like RequestChannelData, but id is required and there is
 * no limit or subsMap.
 */
package alnera.ru.common.domain.models.playlist

data class RequestDemoChannelData(
    val id : Long,
    val tz : Int,
    val region: Int,
)
