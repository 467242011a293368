/*
 * Gives the feed fragment its theme logic by passing the injected PresetsRepository to
 * BaseViewModel, and adds no members of its own.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class KinolentaFeedViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
): BaseViewModel(presetsRepository)
