/*
 * Gives the search fragment its theme state through BaseViewModel, which receives the injected
 * presets repository; it adds no logic of its own.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.search

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaSearchViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository
) : BaseViewModel(presetsRepository)
