package alnera.ru.domain.requests

import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.config.ConfigData

/**
 * The answer of a config request: the config and whether the playlist must be loaded again, or
 * the error.
 */
interface ConfigInterface {
    /**
     * UpdatePlaylistUseCase reloads the playlist whatever needUpdatePlaylist says.
     */
    fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean)

    fun onFailure(errorData: ErrorData)
}
