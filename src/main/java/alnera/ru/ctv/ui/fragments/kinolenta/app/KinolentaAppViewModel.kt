/*
 * Holds the state for the kinolenta mini-app screen. The selected tab is restored from saved
 * state, and each change is written back. Pack config is watched, and the first paid pack, or else
 * the first pack, is exposed as packData. When that pack is paid, an ExternalSubscriptionData
 * named in the current language is exposed as well.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.miniapp.MiniAppTab
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData

@HiltViewModel
class KinolentaAppViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
) : BaseViewModel(presetsRepository) {

    /**
     * Precedence: a previously saved tab, then the tab of the fragment's start-screen argument,
     * then SERIES.
     */
    val selectedTab: MutableState<MiniAppTab> = mutableStateOf(
        value = savedStateHandle.get<MiniAppTab>(SELECTED_TAB) ?: savedStateHandle.get<KinolentaAppFragment.StartScreen>(
            KinolentaAppFragment.START_SCREEN
        )?.tab ?: MiniAppTab.SERIES
    )

    /**
     * Private mutable flows, exposed read-only through the getters below.
     */
    private val _packData = MutableStateFlow<PackData?>(null)
    val packData: StateFlow<PackData?>
        get() = _packData.asStateFlow()

    private val _externalSubscription = MutableStateFlow<ExternalSubscriptionData?>(null)
    val externalSubscription: StateFlow<ExternalSubscriptionData?>
        get() = _externalSubscription.asStateFlow()

    init {
        viewModelScope.launch {
            // snapshotFlow emits the current tab and then each change, so the saved value always
            // follows the latest selection.
            snapshotFlow { selectedTab.value }.collect { tab ->
                savedStateHandle[SELECTED_TAB] = tab
            }
        }

        viewModelScope.launch {
            configUseCase.getPacksDataFlow().collect { packs ->
                val pack = packs.firstOrNull { it.paid } ?: packs.firstOrNull()
                if (pack == null) {
                    _externalSubscription.emit(value = null)
                    _packData.emit(value = null)
                } else {
                    // The subscription is emitted before packData in both branches.
                    if (pack.paid) {
                        _externalSubscription.emit(value = ExternalSubscriptionData(pack.getName(isRussianLanguage())))
                    } else {
                        _externalSubscription.emit(value = null)
                    }
                    _packData.emit(value = pack)
                }
            }
        }
    }

    /**
     * Compares ISO names. The result is the flag passed to getName for the subscription name.
     */
    private fun isRussianLanguage() = languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName

    companion object {
        /**
         * Key under which the selected tab is stored in SavedStateHandle.
         */
        private const val SELECTED_TAB = "selected_tab"
    }
}
