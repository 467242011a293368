/*
 * Builds the requested ViewModel by reflection, passing the factory's five fields to the matching
 * constructor. A class without that exact constructor makes getConstructor throw
 * NoSuchMethodException when create() runs.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.usecases.PoliciesUseCase

/**
 * Reflective factory: the requested ViewModel needs a public constructor with parameters
 * ConfigUseCase, Billing, Boolean, PoliciesUseCase, LanguageUseCase in exactly this order.
 */
class SubscriptionViewModelFactory(
    val configUseCase: ConfigUseCase,
    val billing: Billing,
    val isTVmode: Boolean,
    val policyUseCase: PoliciesUseCase,
    val languageUseCase: LanguageUseCase
) : ViewModelProvider.Factory {

    /**
     * javaPrimitiveType yields the primitive boolean class, matching a non-null Kotlin Boolean
     * parameter. Asking for the boxed java.lang.Boolean would find no constructor. isTVmode is
     * boxed for newInstance and unboxed again by reflection.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(
            ConfigUseCase::class.java,
            Billing::class.java,
            Boolean::class.javaPrimitiveType,
            PoliciesUseCase::class.java,
            LanguageUseCase::class.java
        ).newInstance(
            configUseCase,
            billing,
            isTVmode,
            policyUseCase,
            languageUseCase
        )
}
