package alnera.ru.ctv.ui.fragments.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.domain.PresetsRepository
import alnera.ru.common.domain.usecases.epg.EpgByNumberOfDaysUseCase

/**
 * Creates a ViewModel reflectively from a constructor taking exactly a PresetsRepository and a
 * EpgByNumberOfDaysUseCase, in that order.
 */
class EpgViewModelFactory(
    private val presetsRepository: PresetsRepository,
    private val dailyEpgUseCase: EpgByNumberOfDaysUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A missing matching constructor throws NoSuchMethodException at creation time, not at
        // compile time.
        return modelClass.getConstructor(
            PresetsRepository::class.java,
            EpgByNumberOfDaysUseCase::class.java
        ) .newInstance(
            presetsRepository,
            dailyEpgUseCase
        )
    }

}
