/*
 * Drives the phone-number payment screen. The init collector stores the first pack's identifier,
 * email and texts, keypad calls build a ten-digit phone, and onSendClicked asks
 * PaymentTvRepository for a confirmation. An accepted order id starts three jobs together: a
 * resend countdown, a five-second status poll and a ten-minute timeout. Both the poll and the last
 * check on back run performStatusCheck, which drops answers for a replaced order or after a final
 * status and then acts on SUCCEEDED or CANCELED. Navigation goes out as a one-shot uiEvent, while
 * snackbars and the success flag live in uiState.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.playlist.PlaylistRepository
import tv.alnera.androidbillingmodule.tvpayment.PaymentTvRepository
import tv.alnera.androidbillingmodule.tvpayment.PaymentTvResult
import tv.alnera.androidbillingmodule.tvpayment.TvPaymentStatus
import tv.alnera.limemetrica.base.ErrorProvider
import tv.alnera.limemetrica.base.PurchaseEntryPoint
import tv.alnera.limemetrica.base.PurchaseError
import tv.alnera.limemetrica.base.PurchasePayment
import tv.alnera.limemetrica.base.UserCancelReason

/**
 * The keypad accepts at most this many digits, and a request goes out only with exactly this many.
 */
private const val PHONE_LENGTH = 10
private const val RESEND_COOLDOWN_SECONDS = 59
private const val POLL_INTERVAL_MS = 5_000L
private const val PAYMENT_TIMEOUT_MS = 10 * 60_000L
private const val SNACKBAR_DURATION_MS = 5_000L
private const val LAST_CHECK_TIMEOUT_MS = 5_000L

@HiltViewModel
class SberPayTvViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
    private val paymentTvRepository: PaymentTvRepository,
    private val playlistRepository: PlaylistRepository,
) : BaseViewModel(presetsRepository) {

    private val _uiState = MutableStateFlow(SberPayTvUiState())
    val uiState: StateFlow<SberPayTvUiState> = _uiState.asStateFlow()

    private val _uiEvent = MutableSharedFlow<SberPayTvUiEvent>()
    val uiEvent: SharedFlow<SberPayTvUiEvent> = _uiEvent.asSharedFlow()

    /**
     * Both email and identifier come from the pack flow in init; onSendClicked does nothing while
     * either is still null.
     */
    private var email: String? = null

    private var identifier: String? = null

    private var packId: String? = null

    private var pollingJob: Job? = null
    private var statusJob: Job? = null
    private var timeoutJob: Job? = null
    private var countdownJob: Job? = null
    private var snackbarJob: Job? = null
    private var orderId: String? = null
    /**
     * Set once SUCCEEDED or CANCELED has been handled for the current order, and reset only when a
     * new order id is accepted.
     */
    private var terminalStatusHandled = false
    private var currentPack: PackData? = null
    private var entryPoint: PurchaseEntryPoint? = null

    init {
        viewModelScope.launch {
            // A null flow collects nothing; null or empty lists are skipped, and each other
            // emission overwrites the pack fields from its first pack.
            configUseCase.getPacksDataFlow()?.collect { packs ->
                val pack = packs?.firstOrNull() ?: return@collect
                val isRu = languageUseCase.getLanguage().isoName == LanguagesList.RUSSIAN.isoName
                identifier = pack.identifier
                packId = pack.packId
                currentPack = pack
                email = configUseCase.getSubscriptionEmail()
                _uiState.value = _uiState.value.copy(
                    planName = pack.getName(isRu),
                    planDuration = pack.getDuration(isRu),
                    amount = pack.price,
                )
            }
        }
    }

    fun setEntryPoint(entryPoint: PurchaseEntryPoint) {
        this.entryPoint = entryPoint
    }

    fun onBackClicked() {
        // An active poll means the current order has no final status yet, so leaving gets one last
        // check and, without a final status, a user-cancel report.
        if (pollingJob?.isActive == true) {
            statusJob?.cancel()
            // Runs outside viewModelScope so the last status check survives leaving the screen.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // withTimeoutOrNull cancels the check after five seconds, and
                // terminalStatusHandled then decides whether the cancel is reported.
                withTimeoutOrNull(LAST_CHECK_TIMEOUT_MS) { performStatusCheck() }
                if (!terminalStatusHandled) {
                    AdsPurchaiseReporter.buyPurchaseTvNativeError(
                        purchaseType = PurchasePayment.YooKassa.YooKassaSber,
                        error = PurchaseError.User(UserCancelReason.PremiumQr),
                    )
                }
            }
        }
        // The shared flow has no replay or buffer, so only a collector present at emit time
        // receives NavigateBack.
        viewModelScope.launch {
            _uiEvent.emit(SberPayTvUiEvent.NavigateBack)
        }
    }

    fun onDigitClicked(digit: Char) {
        // Input is locked once a request is out or ten digits are entered; for example,
        // '123456789' plus '0' gives ten digits and the next digit is dropped. Any edit clears the
        // invalid flag.
        if (_uiState.value.isRequestSent || _uiState.value.phone.length >= PHONE_LENGTH) return
        _uiState.value = _uiState.value.copy(phone = _uiState.value.phone + digit, isPhoneInvalid = false)
    }

    fun onBackspaceClicked() {
        if (_uiState.value.isRequestSent || _uiState.value.phone.isEmpty()) return
        _uiState.value = _uiState.value.copy(phone = _uiState.value.phone.dropLast(1), isPhoneInvalid = false)
    }

    fun onSendClicked() {
        if (_uiState.value.isSubmitting) return
        // Only an exact ten-digit phone proceeds; shorter input just sets isPhoneInvalid for the
        // screen.
        if (_uiState.value.phone.length != PHONE_LENGTH) {
            _uiState.value = _uiState.value.copy(isPhoneInvalid = true)
            return
        }
        val id = identifier ?: return
        val mail = email ?: return
        // Jobs of an earlier order stop before the new request, so its poll, timeout and countdown
        // cannot act on the new order.
        pollingJob?.cancel()
        timeoutJob?.cancel()
        countdownJob?.cancel()
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSubmitting = true, isPhoneInvalid = false)
            val result = paymentTvRepository.requestSberPayConfirmation(
                identifier = id,
                email = mail,
                phone = "7${_uiState.value.phone}",
            )
            when (result) {
                is PaymentTvResult.Success -> {
                    val newOrderId = result.value.orderId
                    // A success without an order id cannot be polled, so it is shown as an error
                    // and no jobs start.
                    if (newOrderId.isNullOrBlank()) {
                        _uiState.value = _uiState.value.copy(isSubmitting = false)
                        showSnackbar(SberPayTvSnackbar.ERROR)
                        return@launch
                    }
                    // Resetting the flag before storing the new id lets this order's final status
                    // be handled even after an earlier order ended.
                    terminalStatusHandled = false
                    orderId = newOrderId
                    _uiState.value = _uiState.value.copy(isSubmitting = false, isRequestSent = true)
                    showSnackbar(SberPayTvSnackbar.REQUEST_SENT)
                    // A final status cancels all three jobs, and the timeout cancels the poll and
                    // the countdown.
                    startCountdown()
                    startPolling()
                    startTimeout()
                }
                is PaymentTvResult.Failure -> {
                    AdsPurchaiseReporter.buyPurchaseTvNativeError(
                        purchaseType = PurchasePayment.YooKassa.YooKassaSber,
                    )
                    _uiState.value = _uiState.value.copy(isSubmitting = false)
                    showSnackbar(SberPayTvSnackbar.ERROR)
                }
            }
        }
    }

    private fun startCountdown() {
        countdownJob = viewModelScope.launch {
            // Example: the value shows 59 at once, 58 after one second, and reaches 0 after 59
            // seconds, when the job ends.
            _uiState.value = _uiState.value.copy(resendSecondsLeft = RESEND_COOLDOWN_SECONDS)
            for (sec in RESEND_COOLDOWN_SECONDS - 1 downTo 0) {
                delay(1_000)
                _uiState.value = _uiState.value.copy(resendSecondsLeft = sec)
            }
        }
    }

    private fun startPolling() {
        pollingJob = viewModelScope.launch {
            // The first check runs five seconds after the order starts; checkStatus launches its
            // own job, so the loop never waits for an answer.
            while (isActive) {
                delay(POLL_INTERVAL_MS)
                checkStatus()
            }
        }
    }

    private fun startTimeout() {
        timeoutJob = viewModelScope.launch {
            delay(PAYMENT_TIMEOUT_MS) // 10 minutes
            // After ten minutes without a final status the order is dropped: polling and countdown
            // stop, a client error is reported, and the phone is cleared so the keypad accepts a
            // new number.
            pollingJob?.cancel()
            countdownJob?.cancel()
            AdsPurchaiseReporter.buyPurchaseTvNativeError(
                purchaseType = PurchasePayment.YooKassa.YooKassaSber,
                error = PurchaseError.Client(),
            )
            _uiState.value = _uiState.value.copy(isRequestSent = false, phone = "")
            showSnackbar(SberPayTvSnackbar.TIMED_OUT)
        }
    }

    private fun showSnackbar(snackbar: SberPayTvSnackbar) {
        // Cancelling the previous hide timer gives each snackbar its full five seconds; otherwise
        // an older timer could clear a newer snackbar early.
        snackbarJob?.cancel()
        _uiState.value = _uiState.value.copy(snackbar = snackbar)
        snackbarJob = viewModelScope.launch {
            delay(SNACKBAR_DURATION_MS)
            _uiState.value = _uiState.value.copy(snackbar = null)
        }
    }

    private fun checkStatus() {
        // Only the latest launched check stays active; one still waiting when the next poll fires
        // is cancelled.
        statusJob?.cancel()
        statusJob = viewModelScope.launch { performStatusCheck() }
    }

    private suspend fun performStatusCheck() {
        val id = orderId ?: return
        // id is captured before this suspending request, so if onSendClicked stores order B while
        // A's status is pending, A's answer fails the guard below.
        val result = paymentTvRepository.requestPaymentStatus(id)
        if (result !is PaymentTvResult.Success) return
        // Guard against stale coroutines from a previous order.
        if (terminalStatusHandled || id != orderId) return
        // Only SUCCEEDED reaches the code after this when; CANCELED, PENDING and UNKNOWN all
        // return.
        when (result.value) {
            TvPaymentStatus.SUCCEEDED -> {
                terminalStatusHandled = true
                pollingJob?.cancel()
                timeoutJob?.cancel()
                countdownJob?.cancel()
                packId?.let { configUseCase.updatePackPaidStatus(it, isPaid = true) }
            }
            TvPaymentStatus.CANCELED -> {
                terminalStatusHandled = true
                pollingJob?.cancel()
                timeoutJob?.cancel()
                countdownJob?.cancel()
                AdsPurchaiseReporter.buyPurchaseTvNativeError(
                    purchaseType = PurchasePayment.YooKassa.YooKassaSber,
                    error = PurchaseError.Provider(ErrorProvider.YooKassa),
                )
                // Clearing isRequestSent and the phone unlocks the keypad so a new request can be
                // made.
                _uiState.value = _uiState.value.copy(isRequestSent = false, phone = "")
                showSnackbar(SberPayTvSnackbar.ERROR)
                return
            }
            TvPaymentStatus.PENDING,
            TvPaymentStatus.UNKNOWN -> return
        }
        AdsPurchaiseReporter.buyPurchaseTvNative(
            purchaseType = PurchasePayment.YooKassa.YooKassaSber,
            pack = currentPack,
            entryPoint = entryPoint ?: PurchaseEntryPoint.SubsScreen,
        )
        _uiState.value = _uiState.value.copy(paymentSucceeded = true)
        playlistRepository.forceUpdatePlaylist()
    }

}
