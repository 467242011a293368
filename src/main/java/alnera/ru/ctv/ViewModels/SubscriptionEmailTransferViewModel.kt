/*
 * Supports moving a subscription found by the e-mail it was bought with. init() streams the
 * config's packs into packs, the subscriptionEmail property and its two functions read and write
 * the stored e-mail through ConfigUseCase, and the device-list request goes straight to Billing.
 * packs gets no value until init() has run. destroy(service) closes that service's billing
 * connection and drops the packs subscription, and onCleared drops it again.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.TransferDeviceListData

/**
 * Transfer of a subscription bought on another device, found by the e-mail it was bought with.
 */
class SubscriptionEmailTransferViewModel(
    private val configUseCase: ConfigUseCase,
    private val billing: Billing,
    private val languageUseCase: LanguageUseCase,
) : ViewModel() {

    /**
     * Holds the packs subscription for destroy() and onCleared(); clear() leaves the container
     * usable, so a later init() can subscribe again.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Filled with postValue from the io thread, so observers get each list on the main thread.
     */
    private val packsData = MutableLiveData<List<PackData>>()

    val packs: LiveData<List<PackData>> = packsData

    /**
     * Recomputed on every read, so a language change shows without a new ViewModel.
     */
    val isRussianLanguage: Boolean
        get() = languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName

    /**
     * Both accessors are renamed because the getter's default JVM name would clash with
     * getSubscriptionEmail() declared below.
     */
    @get:JvmName("subscriptionEmailValue")
    @set:JvmName("subscriptionEmailValue")
    var subscriptionEmail: String?
        get() = getSubscriptionEmail()
        set(value) {
            // A null assignment is ignored, so the stored e-mail can't be cleared through this
            // property.
            value?.let { setSubscriptionEmail(it) }
        }

    fun init() {
        // No subscription is made when getPacksData() returns null, and packs then never gets a
        // value. A null list becomes empty and null entries are dropped: [a, null, b] posts [a,
        // b]. An error is only logged, and the last list stays.
        configUseCase.getPacksData()?.let { packs ->
            compositeDisposable.add(
                packs.subscribeOn(Schedulers.io()).subscribe(
                    { packsData.postValue(it.orEmpty().filterNotNull()) },
                    { LogD.e("subscription", "SubscriptionEmailTransferViewModel packs error: ${it.message}") }
                )
            )
        }
    }

    fun getSubscriptionEmail(): String? = configUseCase.getSubscriptionEmail()

    fun setSubscriptionEmail(email: String) = configUseCase.setSubscriptionEmail(email)

    /**
     * The devices holding a subscription of the e-mail; null when the request failed.
     */
    fun getSubscriptionTransferDeviceList(
        paymentService: EnumPaymentService,
        tvids: List<String>,
        email: String,
        action: (TransferDeviceListData?) -> Unit,
    ) = billing.getSubscriptionTransferDeviceList(paymentService, tvids, email) { action(it) }

    /**
     * Ends only the billing connection and the Rx work; onCleared() still runs later.
     */
    fun destroy(service: EnumPaymentService) {
        billing.disableConnection(service)
        compositeDisposable.clear()
    }

    /**
     * Clears again in case destroy() was never called; a second clear does nothing.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
