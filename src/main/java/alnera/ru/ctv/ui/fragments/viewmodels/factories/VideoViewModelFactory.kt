/*
 * Creates ViewModels reflectively from eight stored playlist, config, presets, billing, EPG and
 * player-error dependencies. create asks the requested class for a public constructor with exactly
 * these eight parameter types in this order and invokes it with the matching fields.
 */
package alnera.ru.ctv.ui.fragments.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.common.domain.usecases.epg.CurrentAndNextEpgUseCase
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.domain.usecases.PlayerErrorUseCase

class VideoViewModelFactory(
    private val playlistRepository: PlaylistRepository,
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val presetsRepository: PresetsRepository,
    private val billing: Billing,
    private val currentAndNextEpgUseCase: CurrentAndNextEpgUseCase,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val playerErrorUseCase: PlayerErrorUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The type list and the argument list are matched by position. Swapping
        // CurrentAndNextEpgUseCase and CurrentEpgUseCase in only one list fails at runtime, either
        // as NoSuchMethodException or as IllegalArgumentException from mismatched arguments.
        return modelClass.getConstructor(
            PlaylistRepository::class.java,
            PlaylistUseCase::class.java,
            ConfigUseCase::class.java,
            PresetsRepository::class.java,
            Billing::class.java,
            CurrentAndNextEpgUseCase::class.java,
            CurrentEpgUseCase::class.java,
            PlayerErrorUseCase::class.java
        ).newInstance(
            playlistRepository,
            playlistUseCase,
            configUseCase,
            presetsRepository,
            billing,
            currentAndNextEpgUseCase,
            currentEpgUseCase,
            playerErrorUseCase
        )
    }

}
