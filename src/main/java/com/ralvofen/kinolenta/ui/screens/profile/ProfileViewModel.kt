/*
 * Builds the profile screen's state by combining four flows (links, user data, coin balance,
 * subscriptions) into one StateFlow, and sends one-off actions such as dialogs, payment pages,
 * sharing and email through a SharedFlow. refreshUserData starts the combined collection and
 * restarts it when called again. logout cancels that collection, runs the logout and profile event
 * use cases, then starts it again. Purchase and cancellation steps pass from dialog events to
 * repository calls. A private Refresh marker records what the screen should refresh or validate
 * when it later calls consumeRefreshAfterYookassa.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.FormStringForSignedEmailUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.domain.usecases.LogoutUseCase
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val linksRepository: LinksRepository,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val cancelSubscriptionUseCase: CancelSubscriptionUseCase,
    private val sendProfileEventUseCase: SendProfileEventUseCase,
    private val formStringForSignedEmailUseCase: FormStringForSignedEmailUseCase,
    private val appConfig: AppConfig
) : ViewModel()  {

    /**
     * Holds the running combine collection, so refreshUserData and logout can cancel it before
     * another one starts and only one collection writes uiState.
     */
    private var job: Job? = null

    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val uiState = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are lost. The one-slot buffer lets a
     * single event wait for a slow collector before emit suspends.
     */
    private val _uiEvents = MutableSharedFlow<ProfileUiEvent>(extraBufferCapacity = 1)
    val uiEvents = _uiEvents.asSharedFlow()

    /**
     * Set just before the user is sent to an external Yookassa page or the Google Play cancel
     * page, and read by consumeRefreshAfterYookassa once the screen returns.
     */
    private var refreshAfterYookassa: Refresh = Refresh.None

    init {
        refreshUserData()
    }

    /**
     * Cancels the previous collection first, so an older combine cannot overwrite the new state.
     * combine emits only after all four flows have produced a value, and again on every later
     * change.
     */
    fun refreshUserData() {
        job?.cancel()
        job = viewModelScope.launch {
            combine(
                linksRepository.getLinks(),
                userRepository.getUserData(),
                userRepository.getCoinBalance(),
                getSubscriptionsUseCase.invoke()
            ) { appInfo, user, coins, subscriptions ->
                if (appInfo is DataState.Data && coins is DataState.Data && user is DataState.Data && subscriptions is DataState.Data && user.item != null && coins.item != null) {
                    // Reached only when all four are Data and both user and coin items are
                    // non-null. The subscriptions pair holds the user's subscriptions in first and
                    // the offered subscriptions in second. A guest user gets UserIsNotLoggedIn.
                    val data = if (user.item.isGuest) {
                        ProfileUiState.Data.UserIsNotLoggedIn(
                            userData = user.item,
                            subscriptions = subscriptions.item.second,
                            userSubscriptions = subscriptions.item.first,
                            appInfoData = appInfo.item,
                            coinBalance = coins.item
                        )
                    } else {
                        ProfileUiState.Data.UserLoggedIn(
                            userData = user.item,
                            subscriptions = subscriptions.item.second,
                            userSubscriptions = subscriptions.item.first,
                            appInfoData = appInfo.item,
                            coinBalance = coins.item
                        )
                    }
                    _uiState.emit(data)
                } else if (appInfo is DataState.Loading || coins is DataState.Loading || user is DataState.Loading || subscriptions is DataState.Loading) {
                    // Any Loading wins over failures. For example, user failed and coins Loading
                    // still shows Loading. Error covers failed states and Data whose user or coin
                    // item is null.
                    _uiState.emit(ProfileUiState.Loading)
                } else {
                    _uiState.emit(ProfileUiState.Error)
                }
            }.collect()
        }
    }

    fun returnAppName() = appConfig.appName

    /**
     * Does nothing unless the current state is UserLoggedIn, so guests and the Loading or Error
     * states are ignored.
     */
    fun logout() {
        viewModelScope.launch {
            when (uiState.value) {
                is ProfileUiState.Data.UserLoggedIn -> {
                    // Stops the old collection so it cannot emit states while logout runs, and
                    // refreshUserData then starts a fresh one.
                    job?.cancel()
                    logoutUseCase.invoke()
                    sendProfileEventUseCase.invoke()
                    refreshUserData()
                }
                else -> {
                }
            }
        }
    }

    fun showSubscriptionOffer(subscription: SubscriptionData) {
        viewModelScope.launch {
            // Both policy links come from the current Data state. If the state is Loading or
            // Error, or either link is null, no dialog is shown.
            val dataPolicyId = (uiState.value as? ProfileUiState.Data)?.appInfoData?.dataPolicy
            val privacyId = (uiState.value as? ProfileUiState.Data)?.appInfoData?.privacyPolicy
            if (dataPolicyId == null || privacyId == null) {
                return@launch
            }
            // Yookassa methods are fetched, and a failed fetch yields null, so no event is
            // emitted. Every other payment method gets the single Google Play option, sent through
            // the same dialog event.
            val paymentMethods = when (subscription.paymentMethod) {
                PaymentMethod.Yookassa -> subscriptionsRepository.getYookassaPaymentMethods().getOrNull()
                else -> listOf(PaymentMethodData.GooglePlayPaymentMethodData)
            }
            if (paymentMethods != null) {
                val event = ProfileUiEvent.ShowYookassaDialog(
                    subscription = subscription,
                    paymentMethods = paymentMethods,
                    dataPolicyUrl = dataPolicyId,
                    privacyPolicyUrl = privacyId
                )
                _uiEvents.emit(event)
            }
        }
    }

    fun buySubscription(
        activity: Activity,
        subscription: SubscriptionData,
        paymentMethod: PaymentMethodData
    ) {
        // For Yookassa, the marker is set and OpenYookassa is emitted only when the purchase call
        // succeeds, and a failure is dropped silently. Google Play is called directly with the
        // activity, outside a coroutine.
        when (paymentMethod) {
            is PaymentMethodData.YookassaPaymentMethodData -> viewModelScope.launch {
                subscriptionsRepository.buyYookassaSubscription(subscription, paymentMethod).getOrNull()
                    ?.let {
                        refreshAfterYookassa = Refresh.Subscriptions
                        val event = ProfileUiEvent.OpenYookassa(it)
                        _uiEvents.emit(event)
                    }
            }
            is PaymentMethodData.GooglePlayPaymentMethodData -> {
                subscriptionsRepository.buySubscriptionGooglePlay(activity, subscription)
            }
            else -> {
            }
        }
    }

    /**
     * Starts the two-step cancellation by handing the chosen subscription to the screen as a Start
     * event.
     */
    fun onUserSubscriptionClicked(subscription: UserSubscriptionData) {
        viewModelScope.launch {
            _uiEvents.emit(ProfileUiEvent.CancelSubscription.Start(subscription))
        }
    }

    /**
     * Start is answered with Confirm. Confirm for a non-Yookassa subscription sets the marker and
     * opens the Google Play cancel page. A Yookassa subscription is cancelled through the use
     * case, and Finish is emitted only on success. All other variants are ignored.
     */
    fun cancelSubscription(event: ProfileUiEvent.CancelSubscription) {
        viewModelScope.launch {
            when (event) {
                is ProfileUiEvent.CancelSubscription.Start -> {
                    val newEvent = ProfileUiEvent.CancelSubscription.Confirm(event.subscription)
                    _uiEvents.emit(newEvent)
                }
                is ProfileUiEvent.CancelSubscription.Confirm -> {
                    if (event.subscription.paymentMethod != PaymentMethod.Yookassa) {
                        refreshAfterYookassa = Refresh.GooglePlayCancelSubscription
                        val newEvent = ProfileUiEvent.CancelSubscription.OpenGooglePlayCancel(event.subscription)
                        _uiEvents.emit(newEvent)
                    } else {
                        val result = cancelSubscriptionUseCase.invoke(event.subscription)
                        if (result.isSuccess) {
                            val newEvent = ProfileUiEvent.CancelSubscription.Finish(event.subscription)
                            _uiEvents.emit(newEvent)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns true when a refresh or validation was started. Subscriptions resets the marker to
     * None, so the refresh happens once. GooglePlayCancelSubscription keeps the marker, so each
     * later call validates purchases again and returns true. None returns false.
     */
    fun consumeRefreshAfterYookassa(): Boolean {
        when (refreshAfterYookassa) {
            is Refresh.Subscriptions -> {
                refreshAfterYookassa = Refresh.None
                subscriptionsRepository.refreshUserSubscriptions()
                return true
            }
            Refresh.GooglePlayCancelSubscription -> {
                subscriptionsRepository.validateGooglePlayPurchases()
                return true
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Makes a one-time read of the links and emits ShareApp only when the read succeeds and
     * shareAppLink is non-null.
     */
    fun shareApp() {
        viewModelScope.launch {
            linksRepository.getLinksOnce().getOrNull()?.let {
                it.shareAppLink?.let { shareAppLink ->
                    val event = ProfileUiEvent.ShareApp(shareAppLink)
                    _uiEvents.emit(event)
                }
            }
        }
    }

    /**
     * First step of rating: asks the screen to show an alert, and confirmRateApp opens the store
     * page afterwards.
     */
    fun rateApp() {
        viewModelScope.launch {
            _uiEvents.emit(ProfileUiEvent.AlertGooglePlayReview)
        }
    }

    fun confirmRateApp() {
        viewModelScope.launch {
            val event = ProfileUiEvent.OpenGooglePlay(appConfig.googlePlayUrl)
            _uiEvents.emit(event)
        }
    }

    /**
     * Reads this app's package info with no extra flags, builds the string through the use case
     * together with the config, and sends it with the support address.
     */
    fun openEmailClient(context: Context) {
        viewModelScope.launch {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val unsignedString = formStringForSignedEmailUseCase(packageInfo, appConfig)
            val event = ProfileUiEvent.OpenEmailClientEvent(appConfig.supportEmail, unsignedString)
            _uiEvents.emit(event)
        }
    }

    fun getVersionName() = appConfig.versionName

    fun getVersionCode() = appConfig.versionCode

    /**
     * Kinds of follow-up work the screen asks for through consumeRefreshAfterYookassa. None means
     * nothing is pending.
     */
    private sealed interface Refresh {
        data object None : Refresh
        data object Subscriptions : Refresh
        data object GooglePlayCancelSubscription : Refresh
    }
}
