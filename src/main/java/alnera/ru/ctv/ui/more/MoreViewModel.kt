/*
 * Theme state for MoreFragment comes entirely from BaseViewModel, which is built with the injected
 * presets repository.
 */
package alnera.ru.ctv.ui.more

import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class MoreViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
