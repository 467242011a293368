/*
 * Creates view models by reflection, finding a public constructor whose parameters are exactly
 * PresetsRepository, EpgUseCase, AdsModuleManager and DailyEpgUseCase in that order. A class
 * without that constructor makes getConstructor throw NoSuchMethodException.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.usecases.DailyEpgUseCase

class EpgViewModelFactory(val presetsRepository:PresetsRepository, val epgUseCase: EpgUseCase, val adsModuleManager: AdsModuleManager, val dailyEpgUseCase: DailyEpgUseCase): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(PresetsRepository::class.java, EpgUseCase::class.java, AdsModuleManager::class.java, DailyEpgUseCase::class.java).newInstance(presetsRepository,epgUseCase, adsModuleManager, dailyEpgUseCase)
    }
}
