/*
 * Sealed, so a when over mute state covers only disabled and enabled-with-reason.
 */
package alnera.ru.common.models.mute

sealed interface MuteStatus {

    object MuteDisabled: MuteStatus

    class MuteEnabled(
        val reason: MuteModeReason
    ): MuteStatus

}
