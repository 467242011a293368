/*
 * Reopens the channel watched before kids mode, falling back to the first channel when that
 * channel is not found.
 */
package alnera.ru.domain.usecases

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.playlist.PlaylistRepository

class ReturnFromKidsUseCase(
    private val openFirstChannelUseCase: OpenFirstChannelUseCase,
    private val presetsRepository: PresetsRepository,
    private val playlistRepository: PlaylistRepository
) {

    fun get(): Single<OpenData> {
        // With no saved id the lookup uses "-1".
        val channelId = presetsRepository.channelIdBeforeKids ?: "-1"

        return playlistRepository.getChannel(channelId).flatMap { channels ->
            if (channels.isNotEmpty()) {
                Single.just(OpenData.OpenFirstChannel(channels.first()))
            } else {
                // Takes only the first emission of the fallback and errors if it completes without
                // one.
                openFirstChannelUseCase.get().firstOrError()
            }
        }
    }

    fun setChannelIdBeforeKids(channelId: String) {
        presetsRepository.channelIdBeforeKids = channelId
    }
}
