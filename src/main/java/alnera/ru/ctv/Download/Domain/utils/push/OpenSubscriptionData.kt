/*
 * Open request for the subscription screen under a given profile.
 */
package alnera.ru.ctv.Download.Domain.utils.push

import alnera.ru.domain.ProfileType

data class OpenSubscriptionData(
    val profileType: ProfileType,
) : OpenData()
