/*
 * Builds the requested ViewModel by reflection from its three dependencies. The order of the
 * constructor parameters differs from the subscription factory's.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase

class QualityViewModelFactory(
    private val configUseCase: ConfigUseCase,
    private val presetsRepository: PresetsRepository,
    private val billing: Billing
) : ViewModelProvider.Factory {

    /**
     * Needs a public constructor (ConfigUseCase, PresetsRepository, Billing), which
     * QualityViewModel has. Any other class throws NoSuchMethodException here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            ConfigUseCase::class.java,
            PresetsRepository::class.java,
            Billing::class.java
        ).newInstance(configUseCase, presetsRepository, billing)
}
