package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.config.ConfigUseCase

/**
 * Reflective factory: the requested ViewModel needs a public constructor with parameters
 * ConfigUseCase, Billing, LanguageUseCase in exactly this order.
 */
class SubscriptionEmailTransferViewModelFactory(
    val configUseCase: ConfigUseCase,
    val billing: Billing,
    val languageUseCase: LanguageUseCase
) : ViewModelProvider.Factory {

    /**
     * getConstructor throws NoSuchMethodException unless the class has exactly this public
     * signature. A ViewModel with any other parameter list cannot be built by this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            ConfigUseCase::class.java,
            Billing::class.java,
            LanguageUseCase::class.java
        ).newInstance(
            configUseCase,
            billing,
            languageUseCase
        )
}
