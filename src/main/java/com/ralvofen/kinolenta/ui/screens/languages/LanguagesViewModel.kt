/*
 * Drives a language-picker screen by collecting the repository's language list and turning each
 * DataState into a LanguagesUiState that marks the currently selected language. Picking a language
 * updates the highlighted index at once, saves the code in settings, then updates the user in a
 * coroutine and finally emits a restart event. uiState holds the latest screen state, and uiEvents
 * carries one-shot events.
 */
package com.ralvofen.kinolenta.ui.screens.languages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.di.SELECTED_LANGUAGE
import com.ralvofen.kinolenta.domain.repositories.LanguageRepository
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LanguagesViewModel @Inject constructor(
    private val languageRepository: LanguageRepository,
    @Named(SELECTED_LANGUAGE) private val selectedLanguage: () -> String,
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow<LanguagesUiState>(LanguagesUiState.Loading)
    val uiState: StateFlow<LanguagesUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is dropped, not delivered later.
     */
    private val _uiEvents = MutableSharedFlow<LanguagesUiEvent>()
    val uiEvents: SharedFlow<LanguagesUiEvent> = _uiEvents.asSharedFlow()

    init {
        viewModelScope.launch {
            languageRepository.getLanguages().collect { languageDataState ->
                _uiState.value =
                    when (languageDataState) {
                        is DataState.Data -> {
                            LanguagesUiState.Data(
                                languageDataState.item,
                                languageDataState.item.indexOfFirst { it.isoName == selectedLanguage() })
                        }

                        is DataState.Loading -> {
                            LanguagesUiState.Loading
                        }

                        is DataState.Error -> {
                            LanguagesUiState.Error
                        }
                    }
            }
        }
    }

    /**
     * The index only changes while the state is Data; in Loading or Error only the saving steps
     * run.
     */
    fun setLanguage(code: String) {
        (_uiState.value as? LanguagesUiState.Data)?.let { data ->
            _uiState.value = data.copy(selectedIndex = data.languages.indexOfFirst { it.isoName == code })
        }
        settingsRepository.setUserLanguage(code)
        viewModelScope.launch {
            userRepository.updateLanguage(code)
            // Runs only after updateLanguage returns, so a throwing update means no restart event.
            _uiEvents.emit(LanguagesUiEvent.RestartApp)
        }
    }
}
