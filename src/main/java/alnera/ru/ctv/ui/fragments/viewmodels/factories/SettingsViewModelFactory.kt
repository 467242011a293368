/*
 * Creates ViewModels reflectively, passing a presets repository, a tvMode flag, a regions use case
 * and a playlist-update use case to a matching public constructor.
 */
package alnera.ru.ctv.ui.fragments.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.usecases.RegionsUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase

class SettingsViewModelFactory(
    private val presetsRepository: PresetsRepository,
    private val tvMode: Boolean,
    private val regionsUseCase: RegionsUseCase,
    private val updatePlaylistUseCase: UpdatePlaylistUseCase,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Boolean::class.java is the primitive boolean class, so the target constructor must take
        // a non-nullable Boolean. tvMode is boxed for newInstance and unboxed by reflection.
        return modelClass.getConstructor(
            PresetsRepository::class.java,
            Boolean::class.java,
            RegionsUseCase::class.java,
            UpdatePlaylistUseCase::class.java
        ).newInstance(
            presetsRepository,
            tvMode,
            regionsUseCase,
            updatePlaylistUseCase
        )
    }

}
