/*
 * Languages screen states: loading, a failure, or the language list together with the index of the
 * selected entry.
 */
package com.ralvofen.kinolenta.ui.screens.languages

import alnera.ru.common.domain.models.language.LanguageData

sealed interface LanguagesUiState {
    data object Loading : LanguagesUiState

    data class Data(
        val languages: List<LanguageData>,
        val selectedIndex: Int,
    ) : LanguagesUiState

    data object Error : LanguagesUiState
}
