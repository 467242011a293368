/*
 * Pairs an integer code with an integer priority value.
 */
package alnera.ru.ctv.Others.InAppUpdates

data class UpdatePriority(
    val code: Int,
    val priority: Int
)
