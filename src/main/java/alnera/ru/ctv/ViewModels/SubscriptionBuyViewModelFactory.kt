/*
 * Gives its four dependencies to whichever ViewModel class the provider asks for.
 * SubscriptionBuyViewModel's constructor takes exactly these four, in this order.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase

/**
 * Reflective factory: the requested ViewModel needs a public constructor with parameters
 * PresetsRepository, ConfigUseCase, Billing, LanguageUseCase in exactly this order.
 */
class SubscriptionBuyViewModelFactory(
    val presetsRepository: PresetsRepository,
    val configUseCase: ConfigUseCase,
    val billing: Billing,
    val languageUseCase: LanguageUseCase
) : ViewModelProvider.Factory {

    /**
     * getConstructor looks only at public constructors. If no constructor matches,
     * NoSuchMethodException is thrown. If the constructor itself throws, newInstance wraps the
     * exception in InvocationTargetException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            PresetsRepository::class.java,
            ConfigUseCase::class.java,
            Billing::class.java,
            LanguageUseCase::class.java
        ).newInstance(
            presetsRepository,
            configUseCase,
            billing,
            languageUseCase
        )
}
