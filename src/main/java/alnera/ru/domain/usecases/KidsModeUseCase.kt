package alnera.ru.domain.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.reactive.asFlow

import alnera.ru.domain.playlist.PlaylistRepository

/**
 * Whether the kids mode can be entered: the playlist holds kids channels.
 */
class KidsModeUseCase(
    private val playlistRepository: PlaylistRepository,
) {

    /**
     * Rx stream to Flow to LiveData; collection runs while the LiveData has active observers.
     */
    fun getKidsModeAvailable(): LiveData<Boolean> =
        playlistRepository.isKidsChannelsAvailable().asFlow().asLiveData()
}
