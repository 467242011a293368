/*
 * Carries a mute setting as an integer status, day count and repeat flag.
 */
package alnera.ru.common.models.mute

data class MuteModeData(
    val muteStatus: Int,
    val days: Int,
    val repeat: Boolean
)
