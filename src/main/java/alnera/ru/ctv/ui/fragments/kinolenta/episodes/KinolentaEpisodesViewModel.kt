/*
 * Feeds the episodes screen the current pack and an optional external-subscription label, both
 * taken from the config's pack list flow. Collection starts in init on viewModelScope and lasts as
 * long as the view model. Both values stay null until the first list arrives, and each new list
 * replaces them.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData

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
class KinolentaEpisodesViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase
) : BaseViewModel(
    presetsRepository
) {

    private val _packData = MutableStateFlow<PackData?>(null)
    private val _externalSubscription = MutableStateFlow<ExternalSubscriptionData?>(null)

    val packData: StateFlow<PackData?>
        get() = _packData.asStateFlow()
    val externalSubscription: StateFlow<ExternalSubscriptionData?>
        get() = _externalSubscription.asStateFlow()

    init {
        viewModelScope.launch {
            configUseCase.getPacksDataFlow().collect { packDataList ->
                // Prefer the paid pack, otherwise fall back to the first one
                val subscriptionPack = packDataList.firstOrNull { it.paid }
                // For example, [unpaid A, paid B] gives B with a subscription label. [unpaid A,
                // unpaid C] gives A with no label.
                val basePack = subscriptionPack ?: packDataList.firstOrNull()

                // An empty list clears both values, so an earlier pack does not linger.
                if (basePack == null) {
                    _externalSubscription.emit(null)
                    _packData.emit(null)
                    return@collect
                }

                // The label comes only from a paid pack. Its name is in Russian or not, depending
                // on the language at the time of this emission.
                if (subscriptionPack != null) {
                    _externalSubscription.emit(
                        ExternalSubscriptionData(
                            subscriptionPack.getName(isRussianLanguage())
                        )
                    )
                } else {
                    _externalSubscription.emit(null)
                }

                // Emitted last, so any reader who sees the new pack finds externalSubscription
                // already updated.
                _packData.emit(basePack)
            }
        }
    }

    /**
     * Any language other than Russian, including an unrecognised one, yields false.
     */
    private fun isRussianLanguage(): Boolean =
        languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName
}
