package alnera.ru.ctv.ui.fragments.kinolenta.series

import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

/**
 * Adds nothing to BaseViewModel; it exists so the fragment can obtain a Hilt-injected instance.
 */
class KinolentaSeriesViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
