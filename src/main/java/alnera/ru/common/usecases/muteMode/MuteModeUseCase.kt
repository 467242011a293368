/*
 * Passes mute mode questions straight to MuteModeRepository: whether an activation may be sent,
 * and the status for a given enabled flag.
 */
package alnera.ru.common.usecases.muteMode

import alnera.ru.common.models.mute.MuteStatus
import alnera.ru.common.repositories.MuteModeRepository
import javax.inject.Inject

class MuteModeUseCase @Inject constructor(
    private val muteModeRepository: MuteModeRepository
) {

    fun allowSendMuteModeActivated(): Boolean {
        return muteModeRepository.allowSendMuteModeActivated()
    }

    fun getMuteMode(isEnabled: Boolean): MuteStatus {
        return muteModeRepository.getMuteMode(isEnabled)
    }
}
