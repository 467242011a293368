/*
 * Holds one config row's criterion rotations, decoded into a list of ints.
 */
package alnera.ru.data.local

data class CriterionRotationsData(
    val rotations: List<Int>
)
