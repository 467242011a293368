/*
 * Supplies the series screen's view model, which adds nothing to BaseViewModel beyond Hilt
 * injecting its PresetsRepository.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaSeriesViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
