package alnera.ru.ctv.ui.more

import jakarta.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

/**
 * Adds nothing to BaseViewModel; only supplies the presets repository through injection.
 */
class MoreViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
