/*
 * Carries a profile type; EntryPointManager returns it without any channel checks.
 */
package alnera.ru.domain.utils.push

import alnera.ru.domain.ProfileType

data class OpenSubscriptionData(
    val profileType: ProfileType // тип профиля
) : OpenData
