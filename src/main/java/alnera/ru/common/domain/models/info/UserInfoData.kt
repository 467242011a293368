/*
 * Holds the user's location, organization, IP, and serving server with its date-time.
 */
package alnera.ru.common.domain.models.info

data class UserInfoData(
    val country: String,
    val regionCode: Int,
    val org: String,
    val serverName: String,
    val serverDateTime: String,
    val ip: String
)
