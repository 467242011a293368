/*
 * Groups country, region code, org, server name, server time text and IP.
 */
package alnera.ru.common.models.info

data class UserInfoData(
    val country: String,
    val regionCode: Int,
    val org: String,
    val serverName: String,
    val serverDateTime: String,
    val ip: String,
)
