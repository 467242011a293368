/*
 * Holds the state of the subscription purchase screen. It loads the first pack of the config once
 * per start and passes the payment calls through to Billing. Reading packs starts the load.
 * destroy ends the billing connection and allows the next read to load again. The preference
 * setters write straight to PresetsRepository.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter.WhereUserDid
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * Buying the pack of the config through YooMoney: by the web view, or by a QR code on TV.
 */
class SubscriptionBuyViewModel(
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val billing: Billing,
    private val languageUseCase: LanguageUseCase,
) : ViewModel() {

    /**
     * Holds the pack subscription. destroy and onCleared both clear it.
     */
    private val compositeDisposable = CompositeDisposable()
    private val pack = MutableLiveData<PackData?>()

    /**
     * The pack on sale: the first pack of the config.
     */
    @get:JvmName("packsLiveData")
    val packs: LiveData<PackData?>
        get() {
            // Reading the property triggers the load, and the started flag makes repeat reads do
            // nothing.
            init()
            return pack
        }

    /**
     * The payment methods of the config.
     */
    val paymentUrl: LiveData<List<PaymentData>> = configUseCase.getPaymentData().map { it.orEmpty().filterNotNull() }

    /**
     * A plain property would compile to getSubscriptionEmail and setSubscriptionEmail, which clash
     * with the functions of the same names below. JvmName gives the accessors other JVM names.
     */
    @get:JvmName("subscriptionEmailValue")
    @set:JvmName("subscriptionEmailValue")
    var subscriptionEmail: String?
        get() = getSubscriptionEmail()
        set(value) {
            // A null assignment is ignored, so the stored email cannot be cleared through this
            // property.
            value?.let { setSubscriptionEmail(it) }
        }

    /**
     * Set before the load starts and reset only by destroy. If getPacksData returns null, nothing
     * loads and later reads do not retry.
     */
    private var started = false

    fun init() {
        if (started) return
        started = true
        // Posts the first non-null pack, so [null, A, B] gives A, and an empty or null list gives
        // null. On an error it only logs, and pack keeps its previous value.
        configUseCase.getPacksData()?.let { packsData ->
            compositeDisposable.add(
                packsData.subscribeOn(Schedulers.io()).subscribe(
                    { pack.postValue(it.orEmpty().filterNotNull().firstOrNull()) },
                    { LogD.e("subscription", "SubscriptionBuyViewModel packs error: ${it.message}") }
                )
            )
        }
    }

    /**
     * Unlike packs, this returns the LiveData without starting the load.
     */
    fun getPacks(): LiveData<PackData?> = pack

    fun isRussianLanguage(): Boolean =
        languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName

    fun getSubscriptionEmail(): String? = configUseCase.getSubscriptionEmail()

    fun setSubscriptionEmail(email: String) = presetsRepository.setSubscriptionEmail(email)

    fun setHasSubscription(value: Boolean) = presetsRepository.setHasSubscription(value)

    /**
     * Keeps the mobile-traffic priority the user had before subscribing.
     */
    fun setMobilePriorityBeforeSub() = presetsRepository.setMobilePriorityBeforeSub(presetsRepository.getMobilePriority())

    fun setMobilePriority(flag: Boolean) = presetsRepository.setMobilePriority(flag)

    fun buyPurchaseYooMoney(
        service: EnumPaymentService,
        sku: String,
        packName: String,
        email: String,
        entryPoint: PurchaseEntryPoint,
        packData: PackData,
        action: (Boolean) -> Unit,
    ) = billing.buyPurchaseYooMoney(service, sku, packName, email, entryPoint, packData, action)

    /**
     * The QR screen is opened from the menu; its purchase is reported as one of the subscription
     * screen.
     */
    fun buySubscriptionYooMoneyForQr(
        service: EnumPaymentService,
        sku: String,
        packName: String,
        email: String,
        whereUserDid: WhereUserDid,
        action: (Boolean) -> Unit,
        tokenListener: (String) -> Unit,
    ) = billing.buySubscriptionYooMoneyForQr(
        service, sku, packName, email, PurchaseEntryPoint.SubsScreen, pack.value, action, tokenListener
    )

    fun deleteQrListeners() = billing.deleteQrListeners()

    /**
     * Resets started so that a later read of packs loads again. The last posted pack stays in the
     * LiveData until then.
     */
    fun destroy(service: EnumPaymentService) {
        billing.disableConnection(service)
        compositeDisposable.clear()
        started = false
    }

    /**
     * Also clears here, for a view model that is cleared without destroy.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
