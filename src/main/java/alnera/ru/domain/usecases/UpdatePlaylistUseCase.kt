package alnera.ru.domain.usecases

import io.reactivex.Single

import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.UpdatePlaylistDataResult
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.repositories.CategoriesChannel0Repository
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface

/**
 * The playlist update the user asks for in the settings, and the time settings the playlist
 * depends on.
 */
class UpdatePlaylistUseCase(
    private val playlistRepository: PlaylistRepository,
    private val configRepository: ConfigRepository,
    private val channelRepository: ChannelRepository,
    private val categoriesChannel0Repository: CategoriesChannel0Repository,
    private val conditionsData: ConditionsData,
) {

    /**
     * Loads the playlist again: success holds its first channel, errorData the failure.
     */
    fun update(): Single<UpdatePlaylistDataResult> = Single.create { emitter ->
        playlistRepository.forceUpdatePlaylist(object : RequestInterface<List<ChannelData>> {
            override fun onSuccess(data: List<ChannelData>) {
                // An empty playlist gives success = null rather than an error.
                emitter.onSuccess(UpdatePlaylistDataResult(success = data.firstOrNull()))
            }

            override fun onFailure(errorData: ErrorData) {
                // Failure arrives as a success value, so subscribers never see onError from this
                // Single.
                emitter.onSuccess(UpdatePlaylistDataResult(errorData = errorData))
            }
        })
    }

    /**
     * Loads the config again and then the playlist (the VPN screen does so before it restarts the app).
     */
    fun forceUpdateConfigAndPlaylist() {
        // The playlist reloads only after the config succeeds, whatever needUpdatePlaylist says.
        configRepository.forceUpdateConfig(object : ConfigInterface {
            override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {
                playlistRepository.forceUpdatePlaylist()
            }

            // On config failure neither the config nor the playlist is reloaded again.
            override fun onFailure(errorData: ErrorData) {}
        })
    }

    /**
     * Passes the change on; the repository decides what to reload.
     */
    fun onTimeSettingsChanged() {
        playlistRepository.onTimeSettingsChanged()
    }
}
