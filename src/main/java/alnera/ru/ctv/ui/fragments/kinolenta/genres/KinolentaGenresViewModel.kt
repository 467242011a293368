/*
 * Adds nothing to BaseViewModel beyond handing it the injected presets repository, which the
 * fragment's theme queries rely on.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaGenresViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
