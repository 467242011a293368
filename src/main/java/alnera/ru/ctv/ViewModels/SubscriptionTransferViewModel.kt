/*
 * Supports moving an e-mail's subscription to this device. init() streams the config's packs into
 * packs. transferSubscription hands the pack, device and e-mail to Billing and reports the outcome
 * through its callback. setMobilePriority records the earlier mobile priority in PresetsRepository
 * before it writes the new one. destroy(service) closes that service's billing connection and
 * drops the packs subscription, and onCleared() drops it too.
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
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService

/**
 * Moves the subscription of an e-mail from another device to this one.
 */
class SubscriptionTransferViewModel(
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val billing: Billing,
    private val languageUseCase: LanguageUseCase,
) : ViewModel() {

    /**
     * Holds the packs subscription so that destroy() and onCleared() can cancel it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Posted from the io thread; it stays empty until init() runs.
     */
    private val packsData = MutableLiveData<List<PackData>>()

    val packs: LiveData<List<PackData>> = packsData

    fun init() {
        // Does nothing when getPacksData() returns null. Null lists become empty and null items
        // are removed before the list is posted; errors are only logged.
        configUseCase.getPacksData()?.let { packs ->
            compositeDisposable.add(
                packs.subscribeOn(Schedulers.io()).subscribe(
                    { packsData.postValue(it.orEmpty().filterNotNull()) },
                    { LogD.e("subscription", "SubscriptionTransferViewModel packs error: ${it.message}") }
                )
            )
        }
    }

    /**
     * Compared on each call, so it follows the current language.
     */
    fun isRussianLanguage(): Boolean =
        languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName

    /**
     * The Boolean given to action comes from Billing unchanged; this method adds no thread switch.
     */
    fun transferSubscription(
        service: EnumPaymentService,
        packId: String,
        packName: String,
        deviceId: String,
        email: String,
        action: (Boolean) -> Unit,
    ) = billing.transferSubscription(service, packId, packName, deviceId, email, action)

    /**
     * Keeps the mobile-traffic priority the user had before, then sets the one chosen now.
     */
    fun setMobilePriority(flag: Boolean) {
        // The old value has to be saved before the new one overwrites it. Starting from true,
        // setMobilePriority(false) stores true as the earlier value and false as current. A second
        // call, setMobilePriority(true), then stores false as the earlier value.
        presetsRepository.setMobilePriorityBeforeSub(presetsRepository.getMobilePriority())
        presetsRepository.setMobilePriority(flag)
    }

    /**
     * Closes the chosen service's connection, then cancels the packs stream.
     */
    fun destroy(service: EnumPaymentService) {
        billing.disableConnection(service)
        compositeDisposable.clear()
    }

    /**
     * Clears in case destroy() was skipped.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
