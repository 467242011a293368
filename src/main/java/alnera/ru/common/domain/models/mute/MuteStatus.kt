/*
 * Closed set of mute states, either ValvoroDisabled or one of three ValvoroEnabled sub-states, so
 * when checks over it can be exhaustive.
 */
package alnera.ru.common.domain.models.mute

sealed interface MuteStatus {

    data object ValvoroDisabled : MuteStatus

    sealed interface ValvoroEnabled : MuteStatus {
        data object MuteDisable : ValvoroEnabled
        data object MuteEnableByApiResponse : ValvoroEnabled
        data object MuteEnableByDateActivate : ValvoroEnabled
    }
}
