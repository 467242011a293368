/*
 * Applies one region code to both the EPG and playlist repositories in a single call, so callers
 * do not set them separately.
 */
package alnera.ru.common.domain.usecases.epg

import javax.inject.Inject
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.repositories.PlaylistRepository

class RegionCodeUseCase @Inject constructor(
    epgRepository: EpgRepository,
    private val playlistRepository: PlaylistRepository,
) : BaseEpgUseCase(epgRepository) {
    fun setRegionCode(regionCode: Int) {
        epgRepository.setRegionCode(regionCode)
        // Runs after the EPG update, so if that call throws, the playlist repository keeps its old
        // code.
        playlistRepository.setRegionCode(regionCode)
    }
}
