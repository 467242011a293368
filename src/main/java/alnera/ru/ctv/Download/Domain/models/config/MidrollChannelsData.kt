/*
 * Pairs a channel id with a mutable profile type, DEFAULT unless reassigned.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.ProfileType

data class MidrollChannelsData(
    val id: String,
    var profileType: ProfileType = ProfileType.DEFAULT
)
