/*
 * Backs the subscription screen. init() streams the config's packs into a LiveData. The billing
 * getters turn Billing's init state into the first payment service that came up and its status,
 * and purchase, refresh and disable calls go straight to Billing with the service the caller
 * passes. The privacy policy and user agreement come from PoliciesUseCase as Singles, and each
 * call turns them into a new LiveData. Every Rx subscription here sits in one CompositeDisposable,
 * which destroy() and onCleared() clear; neither of them closes a billing connection.
 */
package alnera.ru.ctv.ViewModels

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.StatusBilling
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.mvvm.data.LiveDataHasSubscribed
import alnera.ru.ctv.Billing.mvvm.data.LiveDataPurchase
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.usecases.PoliciesUseCase
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * The subscription screen: the packs of the config, the payment service billing set up, the
 * subscription state and the legal documents.
 */
class SubscriptionViewModel(
    private val configUseCase: ConfigUseCase,
    private val billing: Billing,
    private val isTVmode: Boolean,
    private val policyUseCase: PoliciesUseCase,
    private val languageUseCase: LanguageUseCase,
) : ViewModel() {

    /**
     * Shared by init() and asLiveData(), so clearing it cancels the packs stream and any policy
     * request still running.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Exposed read-only through getPacks(); posted from the io thread.
     */
    private val packs = MutableLiveData<List<PackData>>()

    /**
     * Starts following the packs of the config.
     */
    fun init() {
        // No subscription is made when getPacksData() returns null. Null lists become empty and
        // null items are removed; errors are only logged.
        configUseCase.getPacksData()?.let { packsData ->
            compositeDisposable.add(
                packsData.subscribeOn(Schedulers.io()).subscribe(
                    { packs.postValue(it.orEmpty().filterNotNull()) },
                    { LogD.e("subscription", "SubscriptionViewModel packs error: ${it.message}") }
                )
            )
        }
    }

    fun getPacks(): LiveData<List<PackData>> = packs

    /**
     * Fixed when the factory builds the ViewModel.
     */
    fun isTvMode(): Boolean = isTVmode

    /**
     * Evaluated on each call against the current language.
     */
    fun isRussianLanguage(): Boolean =
        languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName

    /**
     * The first payment service whose setup succeeded, null while none has.
     */
    fun getInitedPaymentServiceLiveData(activity: Activity): LiveData<EnumPaymentService?> =
        billing.getLiveDataInitBilling(activity).map { dataInitBilling ->
            dataInitBilling?.initServicesMap?.entries?.firstOrNull { it.value == true }?.key
        }

    /**
     * Reads the current value once instead of observing it, so the result is null until Billing
     * has posted init data.
     */
    fun getBillingStatus(activity: Activity): StatusBilling? =
        billing.getLiveDataInitBilling(activity).value?.stateInited

    fun getLiveDataHasSubscribed(): LiveDataHasSubscribed = billing.getLiveDataHasSubscribed()

    fun getLiveDataPurchase(service: EnumPaymentService): LiveDataPurchase = billing.getLiveDataPurchase(service)

    fun refreshSubscribeInfo(service: EnumPaymentService) = billing.refreshSubscribeInfo(service)

    /**
     * skuDetailData may be null; it is passed to Billing as is.
     */
    fun buyPurchase(service: EnumPaymentService, sku: String, entryPoint: PurchaseEntryPoint, skuDetailData: SkuDetailData?) =
        billing.buyPurchase(service, sku, entryPoint, skuDetailData)

    fun launchDisableSubscription(service: EnumPaymentService, pack: PackData) =
        billing.launchDisableSubscription(service, pack)

    fun toastError(error: String?) = billing.toastError(error)

    /**
     * Each call starts a new request with its own LiveData; an observer of an earlier one never
     * sees later results.
     */
    fun getPrivacyPolicy(): LiveData<String> = policyUseCase.getPrivacyPolicy().asLiveData()

    fun getUserAgreement(): LiveData<String> = policyUseCase.getUserAgreement().asLiveData()

    /**
     * A new LiveData for each request, so every click delivers its address.
     */
    private fun Single<String>.asLiveData(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        // Runs on the io thread and posts the single result. The error handler is empty, so a
        // failed request leaves the LiveData without a value and logs nothing.
        compositeDisposable.add(subscribeOn(Schedulers.io()).subscribe({ liveData.postValue(it) }, {}))
        return liveData
    }

    /**
     * Cancels the packs stream and any pending policy request.
     */
    fun destroy() {
        compositeDisposable.clear()
    }

    /**
     * Clears again for the case where destroy() was never called.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
