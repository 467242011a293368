/*
 * Holds the navigation screen's state and answers whether the app language is Russian.
 */
package alnera.ru.ctv.ui.fragments.navigation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.PresetsRepository

@HiltViewModel
class NavigationViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    private val languageUseCase: LanguageUseCase
) : BaseViewModel(presetsRepository) {

    /**
     * True only when the ISO name of the stored language equals the ISO name of
     * LanguagesList.RUSSIAN.
     */
    fun isRussianLanguage(): Boolean {
        return languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName
    }
}
