/*
 * Decides which pack the TV section uses and whether to show an external subscription name: on
 * creation it collects the config packs flow, picks a pack for each emission and publishes the
 * result through two read-only state flows that start as null.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv

import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData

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
class KinolentaTvViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
) : BaseViewModel(presetsRepository) {

    private val _externalSubscription = MutableStateFlow<ExternalSubscriptionData?>(null)
    val externalSubscription: StateFlow<ExternalSubscriptionData?> get() = _externalSubscription.asStateFlow()

    private val _packData = MutableStateFlow<PackData?>(null)
    val packData: StateFlow<PackData?> get() = _packData.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission of the packs list recomputes both flows, so they follow config changes
            // for the view model's lifetime.
            configUseCase.getPacksDataFlow().collect { packsDataList ->
                // Prefer a paid pack; otherwise fall back to the first one without an external subscription
                packsDataList.firstOrNull { it.paid }.let { packData ->
                    val fallback = packData ?: packsDataList.firstOrNull()

                    // An empty list clears both flows; return@collect only ends handling of this
                    // emission, and collection keeps running.
                    if(fallback == null){
                        _externalSubscription.emit(null)
                        _packData.emit(null)
                        return@collect
                    }

                    // A subscription name is published only when a paid pack was found, and then
                    // fallback is that same paid pack.
                    if(packData != null){
                        _externalSubscription.emit(
                            ExternalSubscriptionData(
                                name = fallback.getName(isRussianLanguage()),
                            )
                        )
                    } else {
                        _externalSubscription.emit(null)
                    }

                    _packData.emit(fallback)
                }
            }
        }
    }

    /**
     * The language is read when a list is handled, so the subscription name keeps its old language
     * until the packs flow emits again.
     */
    private fun isRussianLanguage():Boolean{
        return languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName
    }
}
