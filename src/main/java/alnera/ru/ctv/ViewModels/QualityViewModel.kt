package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase

/**
 * The quality choice's view model as ManualDI.provideQualityViewModel builds it; the quality
 * dialogs keep their choice through PresetsRepository themselves, so it holds no members yet.
 */
class QualityViewModel(
    private val configUseCase: ConfigUseCase,
    private val presetsRepository: PresetsRepository,
    private val billing: Billing
) : ViewModel()
