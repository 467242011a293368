/*
 * Builds view models by reflection: create finds a public constructor on the requested class whose
 * parameters match the six held dependencies in this order, then calls it with them. Any class
 * served here must declare exactly that signature.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.playlist.PlaylistUseCase

class SettingsViewModelFactory(
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val epgUseCase: EpgUseCase,
    private val presetsRepository: PresetsRepository,
    private val tvMode: Boolean,
    private val profileType: ProfileType,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Boolean::class.java is the primitive boolean type, so the constructor's flag must be a
        // non-null Boolean; getConstructor throws NoSuchMethodException when nothing matches.
        return modelClass.getConstructor(
            PlaylistUseCase::class.java,
            ConfigUseCase::class.java,
            epgUseCase::class.java,
            PresetsRepository::class.java,
            Boolean::class.java,
            ProfileType::class.java
        ).newInstance(
            playlistUseCase,
            configUseCase,
            epgUseCase,
            presetsRepository,
            tvMode,
            profileType
        )
    }

}
