/*
 * Runs the QR payment screen. Once the pack flow supplies an identifier and email, it requests a
 * confirmation, turns the returned payload into a QR bitmap and stores the order id. An accepted
 * request starts a five-second status poll and a ten-minute expiry timer. Refresh requests a new
 * QR up to three more times, and a manual check shows its progress and a pending notice. Every
 * status check funnels into performStatusCheck, which ignores answers for a replaced order or
 * after a final status and sets paymentSucceeded or paymentFailed for the fragment to act on.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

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
import alnera.ru.ctv.Billing.ui.tv.generateQrBitmap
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

private const val POLL_INTERVAL_MS = 5_000L
private const val QR_LIFETIME_MS = 10 * 60_000L
/**
 * Counts refreshes only; the automatic first request from init is not included.
 */
private const val MAX_REFRESH_ATTEMPTS = 3
private const val STILL_PENDING_NOTICE_MS = 5_000L
private const val LAST_CHECK_TIMEOUT_MS = 5_000L

@HiltViewModel
class SbpQrTvViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
    private val paymentTvRepository: PaymentTvRepository,
    private val playlistRepository: PlaylistRepository
) : BaseViewModel(presetsRepository) {

    private val _uiState = MutableStateFlow(SbpQrTvUiState())
    val uiState: StateFlow<SbpQrTvUiState> = _uiState.asStateFlow()

    private val _uiEvent = MutableSharedFlow<SbpQrTvUiEvent>()
    val uiEvent: SharedFlow<SbpQrTvUiEvent> = _uiEvent.asSharedFlow()

    private var packId: String? = null
    private var identifier: String? = null
    private var email: String? = null
    private var currentPack: PackData? = null
    private var entryPoint: PurchaseEntryPoint? = null

    private var pollingJob: Job? = null
    private var statusJob: Job? = null
    private var pendingNoticeJob: Job? = null
    private var expiryJob: Job? = null
    private var terminalStatusHandled = false

    private var orderId: String? = null

    /**
     * Raised on each accepted refresh click and never lowered, so the limit holds for the whole
     * life of the view model.
     */
    private var refreshAttempts = 0
    private var hasRequestedConfirmation = false

    init {
        viewModelScope.launch {
            // A null flow collects nothing; null or empty lists are skipped, and otherwise the
            // first pack wins.
            configUseCase.getPacksDataFlow()?.collect { packsList ->
                val pack = packsList?.firstOrNull() ?: return@collect
                val isRussian = languageUseCase.language.isoName == LanguagesList.RUSSIAN.isoName

                identifier = pack.identifier
                packId = pack.packId
                currentPack = pack
                email = configUseCase.getSubscriptionEmail()

                _uiState.value = _uiState.value.copy(
                    planName = pack.getName(isRussian),
                    planDuration = pack.getDuration(isRussian),
                    amount = pack.price
                )

                // The flag is set before the call, so the automatic request is attempted at most
                // once, even if it returns early for a missing identifier or email; later
                // emissions only refresh texts and ids.
                if (!hasRequestedConfirmation) {
                    hasRequestedConfirmation = true
                    requestConfirmation()
                }
            }
        }
    }

    fun setEntryPoint(entryPoint: PurchaseEntryPoint) {
        this.entryPoint = entryPoint
    }

    fun onBackClicked() {
        // An active poll means a QR is still awaiting payment, so leaving gets one last silent
        // check limited to five seconds.
        if (pollingJob?.isActive == true) {
            statusJob?.cancel()
            // Own scope so the last status check is not cancelled together with the view model
            CoroutineScope(Dispatchers.Main.immediate).launch {
                withTimeoutOrNull(LAST_CHECK_TIMEOUT_MS) { performStatusCheck(silent = true) }
                // No final status from that check is reported as the user abandoning the QR.
                if (!terminalStatusHandled) {
                    AdsPurchaiseReporter.buyPurchaseTvNativeError(
                        PurchasePayment.YooKassa.YooKassaSbp,
                        PurchaseError.User(UserCancelReason.PremiumQr)
                    )
                }
            }
        }
        // Emitted whatever the final check does; with no replay, only a collector present now
        // receives it.
        viewModelScope.launch {
            _uiEvent.emit(SbpQrTvUiEvent.NavigateBack)
        }
    }

    fun onRefreshClicked() {
        // Example: clicks made with refreshAttempts at 0, 1 and 2 each request a new QR; the
        // fourth click finds 3 and only sets refreshLimitReached.
        if (refreshAttempts >= MAX_REFRESH_ATTEMPTS) {
            _uiState.value = _uiState.value.copy(refreshLimitReached = true)
            return
        }
        // Counted before the request, so a click whose request returns early for missing data
        // still uses up an attempt.
        refreshAttempts++
        requestConfirmation()
    }

    fun onCheckPaymentClicked() {
        checkStatus(silent = false)
    }

    private fun requestConfirmation() {
        val currentIdentifier = identifier ?: return
        val currentEmail = email ?: return

        // The previous order's poll and expiry timer stop first, so the old order is no longer
        // polled and the old timer cannot blank the new QR.
        pollingJob?.cancel()
        expiryJob?.cancel()

        viewModelScope.launch {
            // Clearing loadFailed and refreshLimitReached lets a retry replace an error state with
            // the loading view.
            _uiState.value = _uiState.value.copy(
                qrBitmap = null,
                isLoading = true,
                loadFailed = false,
                refreshLimitReached = false
            )

            val result = paymentTvRepository.requestSbpConfirmation(currentIdentifier, currentEmail)

            when (result) {
                is PaymentTvResult.Success -> {
                    val confirmationData = result.value.confirmationData
                    val resultOrderId = result.value.orderId

                    val bitmap = confirmationData
                        ?.takeIf { it.isNotBlank() }
                        ?.let { generateQrBitmap(it) }

                    // Without both a bitmap and an order id the screen shows a load failure;
                    // unlike the Failure branch, nothing is reported.
                    if (bitmap == null || resultOrderId.isNullOrBlank()) {
                        _uiState.value = _uiState.value.copy(isLoading = false, loadFailed = true)
                        return@launch
                    }

                    orderId = resultOrderId

                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        qrBitmap = bitmap
                    )

                    startPolling()
                    startExpiryTimer()
                }

                is PaymentTvResult.Failure -> {
                    AdsPurchaiseReporter.buyPurchaseTvNativeError(PurchasePayment.YooKassa.YooKassaSbp)
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        loadFailed = true
                    )
                }
            }
        }
    }

    private fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            while (isActive) {
                // Waits before each check, so the first runs five seconds after the QR appears;
                // checkStatus launches its own job and the loop does not wait for it.
                delay(POLL_INTERVAL_MS)
                checkStatus(silent = true)
            }
        }
    }
    private fun startExpiryTimer() {
        expiryJob?.cancel()
        expiryJob = viewModelScope.launch {
            // After 600,000 ms the QR counts as expired: polling stops, a client error is
            // reported, and loadFailed asks the user to refresh.
            delay(QR_LIFETIME_MS)
            pollingJob?.cancel()
            AdsPurchaiseReporter.buyPurchaseTvNativeError(
                PurchasePayment.YooKassa.YooKassaSbp,
                PurchaseError.Client()
            )
            _uiState.value = _uiState.value.copy(qrBitmap = null, loadFailed = true)
        }
    }

    private fun checkStatus(silent: Boolean) {
        // A newer check, silent or not, cancels the one still running.
        statusJob?.cancel()
        statusJob = viewModelScope.launch {
            if (!silent) _uiState.value = _uiState.value.copy(isCheckingPayment = true)

            // finally clears isCheckingPayment even when this job is cancelled by a newer check.
            try {
                performStatusCheck(silent)
            } finally {
                if (!silent) _uiState.value = _uiState.value.copy(isCheckingPayment = false)
            }
        }
    }

    private suspend fun performStatusCheck(silent: Boolean) {
        val currentOrderId = orderId ?: return
        // currentOrderId is captured before this suspending call; if a refresh stores a new order
        // meanwhile, the comparison below drops the stale answer.
        val result = paymentTvRepository.requestPaymentStatus(currentOrderId)

        when (result) {
            is PaymentTvResult.Failure -> {
                // Request failures stay invisible during polling; only a manual check shows the
                // pending notice.
                if (!silent) showStillPendingNotice()
            }

            is PaymentTvResult.Success -> {
                // Ignore answers for an outdated order or after a final status was already handled
                if (terminalStatusHandled || currentOrderId != orderId) return

                when (result.value) {
                    TvPaymentStatus.SUCCEEDED -> {
                        terminalStatusHandled = true
                        pollingJob?.cancel()
                        expiryJob?.cancel()
                        // The pack is marked paid before the purchase report and before
                        // paymentSucceeded lets the fragment leave the flow.
                        packId?.let { configUseCase.updatePackPaidStatus(it, true) }

                        AdsPurchaiseReporter.buyPurchaseTvNative(
                            PurchasePayment.YooKassa.YooKassaSbp,
                            currentPack,
                            entryPoint ?: PurchaseEntryPoint.SubsScreen
                        )
                        _uiState.value = _uiState.value.copy(
                            paymentSucceeded = true
                        )
                        playlistRepository.forceUpdatePlaylist()
                    }

                    TvPaymentStatus.PENDING,
                    TvPaymentStatus.UNKNOWN -> {
                        // PENDING and UNKNOWN keep polling; a manual check just tells the user
                        // that the payment has not arrived yet.
                        if (!silent) showStillPendingNotice()
                    }

                    TvPaymentStatus.CANCELED -> {
                        terminalStatusHandled = true
                        pollingJob?.cancel()
                        expiryJob?.cancel()
                        AdsPurchaiseReporter.buyPurchaseTvNativeError(
                            PurchasePayment.YooKassa.YooKassaSbp,
                            PurchaseError.Provider(ErrorProvider.YooKassa)
                        )
                        // paymentFailed makes the fragment pop one back stack entry; the rest of
                        // the QR state is left as it is.
                        _uiState.value = _uiState.value.copy(paymentFailed = true)
                    }
                }
            }
        }
    }

    private fun showStillPendingNotice() {
        // Cancelling the old hide timer gives each notice its full five seconds, so an earlier
        // timer cannot hide it early.
        pendingNoticeJob?.cancel()
        _uiState.value = _uiState.value.copy(showStillPendingNotice = true)
        pendingNoticeJob = viewModelScope.launch {
            delay(STILL_PENDING_NOTICE_MS)
            _uiState.value = _uiState.value.copy(showStillPendingNotice = false)
        }
    }
}
