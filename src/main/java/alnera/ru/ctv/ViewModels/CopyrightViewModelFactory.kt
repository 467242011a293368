/*
 * Creates view models by reflection: it finds the public constructor of the requested class that
 * takes the legacy presets repository, the policies use case and the common presets repository,
 * then passes in the three held dependencies.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.usecases.PoliciesUseCase

class CopyrightViewModelFactory(
    private val presetsRepository: PresetsRepository,
    private val policiesUseCase: PoliciesUseCase,
    private val newPresetsRepository: alnera.ru.common.domain.repositories.presets.PresetsRepository
) : ViewModelProvider.Factory {

    /**
     * getConstructor needs an exact match of these parameter types in this order, or it throws
     * NoSuchMethodException. The two PresetsRepository types come from different packages, so
     * swapping their positions breaks the lookup.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            PresetsRepository::class.java,
            PoliciesUseCase::class.java,
            alnera.ru.common.domain.repositories.presets.PresetsRepository::class.java
        ).newInstance(
            presetsRepository,
            policiesUseCase,
            newPresetsRepository
        )
}
