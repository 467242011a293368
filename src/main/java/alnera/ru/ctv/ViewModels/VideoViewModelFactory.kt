/*
 * Creates view models by reflection: create looks up a public constructor on the requested class
 * that takes exactly these eight dependency types in this order, then calls it with the stored
 * instances. Every view model obtained through this factory must declare that exact constructor.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.usecases.CurrentAndNextEpgUseCase

class VideoViewModelFactory(
    val playlistUseCase: PlaylistUseCase,
    val epgUseCase: EpgUseCase,
    val configUseCase: ConfigUseCase,
    val presetsRepository: PresetsRepository,
    val profileType: ProfileType,
    val adsModuleManager: AdsModuleManager,
    val billing: Billing,
    val currentAndNextEpgUseCase: CurrentAndNextEpgUseCase,

    ) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // getConstructor matches the parameter types exactly and throws NoSuchMethodException if
        // the class has no such constructor. The type list and the newInstance arguments must stay
        // in the same order.
        return modelClass.getConstructor(
            PlaylistUseCase::class.java,
            EpgUseCase::class.java,
            ConfigUseCase::class.java,
            PresetsRepository::class.java,
            ProfileType::class.java,
            AdsModuleManager::class.java,
            Billing::class.java,
            CurrentAndNextEpgUseCase::class.java
        ).newInstance(
            playlistUseCase,
            epgUseCase,
            configUseCase,
            presetsRepository,
            profileType,
            adsModuleManager,
            billing,
            currentAndNextEpgUseCase
        )
    }

}
