/*
 * Bundles a user's info with its pack list and profile id.
 */
package alnera.ru.common.models.info

import alnera.ru.common.models.billing.PackData

data class UserInfoFullData(
    val userInfoData: UserInfoData,
    val packs: List<PackData>,
    val profileId: Long
)
