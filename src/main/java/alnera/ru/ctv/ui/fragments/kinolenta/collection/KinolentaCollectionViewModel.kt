/*
 * Hilt-provided view model that adds nothing to BaseViewModel; it only passes the injected
 * PresetsRepository to that base class.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaCollectionViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
