/*
 * Maps each gender value to a fixed integer index: 0 for MALE and 1 for FEMALE.
 */
package alnera.ru.common.domain.models.enums

enum class UserGender(
    val genderIndex: Int,
) {
    MALE(0), FEMALE(1)
}
