/*
 * Decides whether the app reopens the last channel. It reads the saved id and setting from
 * PresetsRepository and looks the channel up in the playlist. The result is OpenLastChannel with
 * the saved mute choice, or DoNothing. When a channel is reopened, a channel request also goes
 * out.
 */
package alnera.ru.domain.usecases

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.TimeEpg

/**
 * The channel watched last, when the setting to reopen it is on and the playlist still holds it;
 * its stream data is asked again in the background.
 */
class LastViewedChannelUseCase(
    private val presetsRepository: PresetsRepository,
    private val playlistRepository: PlaylistRepository,
    private val channelRepository: ChannelRepository,
) {

    fun get(): Single<OpenData> {
        val lastChannelId = presetsRepository.getLastChannelId()
        // An unset setting, a null id and an empty id all stop here without querying the playlist.
        if (!presetsRepository.getLastChannelSettings() || lastChannelId.isNullOrEmpty()) {
            return Single.just(OpenData.DoNothing)
        }
        return playlistRepository.getChannel(lastChannelId).map { channels ->
            val channel = channels.firstOrNull() ?: return@map OpenData.DoNothing
            // This runs inside map, so the request goes out only on subscription and only for a
            // channel that was found.
            requestChannel(lastChannelId)
            OpenData.OpenLastChannel(channel, isMuted = presetsRepository.getLastChannelMutedSettings())
        }
    }

    private fun requestChannel(channelId: String) {
        channelRepository.loadChannel(
            channelId,
            TimeEpg.getTimeZone(),
            presetsRepository.getUserRegion().toString(),
            object : RequestInterface<ChannelRequestData?> {
                // Both callbacks do nothing, so the answer and any error are not passed on from
                // here.
                override fun onSuccess(data: ChannelRequestData?) {}

                override fun onFailure(errorData: ErrorData) {}
            }
        )
    }
}
