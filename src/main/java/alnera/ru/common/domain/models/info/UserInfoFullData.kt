/*
 * Groups nullable user info with a list of packs and a profile id.
 */
package alnera.ru.common.domain.models.info

import alnera.ru.common.domain.models.billing.PackData

data class UserInfoFullData(
    val userInfoData: UserInfoData?,
    val packs: List<PackData>,
    val profileId: Long
)
