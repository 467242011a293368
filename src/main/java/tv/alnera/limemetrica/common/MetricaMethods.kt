/*
 * Maps app values to the strings that metrica events carry: the platform, optionally with the
 * build version, plus the age bracket, the gender and the activation event. Each mapping is a pure
 * function with no state.
 */
package tv.alnera.limemetrica.common

import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.models.mute.TTABCEvent
import tv.alnera.limemetrica.userAgeEventValueFrom18To24
import tv.alnera.limemetrica.userAgeEventValueFrom25To34
import tv.alnera.limemetrica.userAgeEventValueFrom35To44
import tv.alnera.limemetrica.userAgeEventValueFrom45To54
import tv.alnera.limemetrica.userAgeEventValueFrom55To64
import tv.alnera.limemetrica.userAgeEventValueFrom65
import tv.alnera.limemetrica.userAgeEventValueTo18
import tv.alnera.limemetrica.userGenderEventValueFemale
import tv.alnera.limemetrica.userGenderEventValueMale

/**
 * Turns app values into the strings the metrica events carry.
 */
object MetricaMethods {

    fun getPlatform(isTvMode: Boolean): String = if (isTvMode) "tv" else "mobile"

    /**
     * E.g. (true, "1.2") gives "tv 1.2".
     */
    fun getPlatform(isTvMode: Boolean, buildVersion: String): String = "${getPlatform(isTvMode)} $buildVersion"

    /**
     * Brackets are checked top down, so each upper bound is inclusive: 17 gives the first bracket,
     * 18 to 24 the second, and 65 and above the last. Negative ages also fall into the first.
     */
    fun userAgeToString(userAge: Int): String = when {
        userAge < 18 -> userAgeEventValueTo18
        userAge <= 24 -> userAgeEventValueFrom18To24
        userAge <= 34 -> userAgeEventValueFrom25To34
        userAge <= 44 -> userAgeEventValueFrom35To44
        userAge <= 54 -> userAgeEventValueFrom45To54
        userAge <= 64 -> userAgeEventValueFrom55To64
        else -> userAgeEventValueFrom65
    }

    fun userGenderToString(userGender: UserGender?): String? = when (userGender) {
        UserGender.MALE -> userGenderEventValueMale
        UserGender.FEMALE -> userGenderEventValueFemale
        // A missing gender gives null rather than a default string.
        null -> null
    }

    /**
     * The when is exhaustive over the enum, so a new constant stops compilation until it is
     * mapped.
     */
    fun ttabcEventToString(event: TTABCEvent): String = when (event) {
        TTABCEvent.TTABC_ACTIVATION_YES -> "да"
        TTABCEvent.TTABC_ACTIVATION_NO -> "нет"
        TTABCEvent.TTABC_ACTIVATION_ACTIVE -> "активна"
        TTABCEvent.TTABC_ACTIVATION_RECEIVED -> "получена"
        TTABCEvent.TTABC_ACTIVATION_DROPPED -> "сброшена"
        TTABCEvent.TTABC_ACTIVATION_DISABLE -> "отключена"
    }
}
