/*
 * Forwards each mute-mode check, lookup and reset to MuteModeRepository without adding logic.
 */
package alnera.ru.common.domain.usecases.muteMode

import javax.inject.Inject

import alnera.ru.common.domain.models.mute.MuteStatus
import alnera.ru.common.domain.repositories.MuteModeRepository

class MuteModeUseCase @Inject constructor(private val muteModeRepository: MuteModeRepository) {

    fun allowSendMuteModeActivated(): Boolean {
        return muteModeRepository.allowSendMuteModeActivated()
    }

    /**
     * The activated flag passes through unchanged, and the repository decides the resulting
     * status.
     */
    fun getMuteMode(activated: Boolean): MuteStatus {
        return muteModeRepository.getMuteMode(activated)
    }

    fun resetMuteStatus() {
        muteModeRepository.resetMuteStatus()
    }
}
