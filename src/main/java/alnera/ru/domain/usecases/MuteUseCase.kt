/*
 * Reads the mute mode from MuteRepository on each call; nothing is cached here.
 */
package alnera.ru.domain.usecases

import javax.inject.Inject

import alnera.ru.domain.repositories.MuteRepository

class MuteUseCase @Inject constructor(private val muteRepository: MuteRepository) {

    fun isMuted(): Boolean = muteRepository.isMuted()
}
