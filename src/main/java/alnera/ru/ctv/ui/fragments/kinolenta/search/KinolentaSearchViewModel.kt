package alnera.ru.ctv.ui.fragments.kinolenta.search

import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

/**
 * Adds no state of its own; theme values come from BaseViewModel reading the presets repository.
 */
class KinolentaSearchViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
