/*
 * Pairs a channel id with a profile type that defaults to ProfileType.DEFAULT.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

@JsonClass(generateAdapter = true)
data class MidrollChannelsData(
    val id: String,
    var profileType: ProfileType = ProfileType.DEFAULT
)
