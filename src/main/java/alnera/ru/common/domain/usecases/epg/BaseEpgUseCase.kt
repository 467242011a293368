/*
 * Gives the EPG use cases a shared repository and forwards dropAll to it.
 */
package alnera.ru.common.domain.usecases.epg

import alnera.ru.common.domain.repositories.EpgRepository

abstract class BaseEpgUseCase(
    protected val epgRepository: EpgRepository
) {

    fun dropAll() = epgRepository.dropAll()
}
