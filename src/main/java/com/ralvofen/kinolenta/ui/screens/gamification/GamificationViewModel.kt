/*
 * Backs the gamification screen by publishing the awards and shop tab states as StateFlows,
 * turning user actions into one-shot UI events, and running purchase, subscription-cancel and
 * rewarded-ad flows through the injected repositories. Each tab state is fed by a retry trigger
 * that fires once on start and again on demand, and a helper object that receives this view model
 * maps each signal to states. Purchasing happens in two steps. A show*Offer call reads the policy
 * URLs from the loaded shop state and emits a dialog event with payment methods, then buy* either
 * opens a Yookassa URL and records a refresh for consumeRefreshAfterYookassa, or hands the
 * Activity to the Google Play purchase.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.ads.AdProvider
import com.ralvofen.kinolenta.ads.KinolentaAdsManager
import com.ralvofen.kinolenta.ads.RewardedAdProvider
import com.ralvofen.kinolenta.ads.RewardedApplovinProvider
import com.ralvofen.kinolenta.ads.RewardedYandexProvider
import com.ralvofen.kinolenta.ads.mapToAdProvider
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.CoinsEvent
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UiEventTriggered
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.ads.AdsData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.domain.repositories.AdsRepository
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase
import com.ralvofen.kinolenta.domain.usecases.GetReferralDataUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.ui.screens.gamification.GamificationUiEvent.UserPressAdUiEvent
import com.ralvofen.kinolenta.ui.screens.gamification.GamificationUiState.AwardsUiState
import com.ralvofen.kinolenta.ui.screens.gamification.GamificationUiState.ShopUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow.DROP_LATEST
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GamificationViewModel @Inject constructor(
    internal val getReferralDataUseCase: GetReferralDataUseCase,
    internal val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    internal val getCoinPackagesUseCase: GetCoinPackagesUseCase,
    internal val cancelSubscriptionUseCase: CancelSubscriptionUseCase,
    internal val userRepository: UserRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val coinPackagesRepository: CoinPackagesRepository,
    internal val linksRepository: LinksRepository,
    private val settingsRepository: SettingsRepository,
    private val promoCodesRepository: PromoCodesRepository,
    internal val adjustAnalytics: AdjustAnalytics,
    private val adsRepository: AdsRepository,
    private val adProviders: @JvmSuppressWildcards List<AdProvider>,
) : ViewModel() {

    /**
     * Starts as Loading, and the collector in setupAwardsFlow replaces it with each state the
     * awards transform emits. It is internal rather than private, so code in the same module that
     * holds this view model can also write it.
     */
    internal val _awardsUiState = MutableStateFlow<AwardsUiState>(
        GamificationUiState.AwardsUiState.Loading
    )
    val awardsUiState: StateFlow<AwardsUiState> = _awardsUiState.asStateFlow()

    /**
     * There is no replay and only a one-slot buffer that drops the oldest value. Because of this,
     * tryEmit from retry never fails or suspends, and several quick retries made while a signal is
     * still pending merge into one.
     */
    private val awardsRetryTrigger = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = DROP_OLDEST
    )

    /**
     * onStart supplies the first Unit, so the tab loads without any retry. When a new signal
     * arrives, transformLatest cancels the transform still running for the earlier one, so only
     * the newest load can publish state.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun setupAwardsFlow() = viewModelScope.launch {
        // Loads once on start and again on every retry
        awardsRetryTrigger
            .onStart { emit(value = Unit) }
            .transformLatest(AwardsFlatMapLatest(this@GamificationViewModel))
            .collect { awardsState -> _awardsUiState.update { awardsState } }
    }

    internal val _shopUiState = MutableStateFlow<ShopUiState>(
        GamificationUiState.ShopUiState.Loading
    )
    val shopUiState: StateFlow<ShopUiState> = _shopUiState.asStateFlow()

    /**
     * Uses the same buffering rule as the awards trigger, so a pending retry is never lost and
     * duplicate retries merge.
     */
    private val shopRetryTrigger = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = DROP_OLDEST
    )

    /**
     * Mirrors the awards pipeline for the shop tab. Its Data state is where showCoinPackageOffer
     * and showSubscriptionOffer read the policy URLs.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun setupShopFlow() = viewModelScope.launch {
        // Loads once on start and again on every retry
        shopRetryTrigger
            .onStart { emit(value = Unit) }
            .transformLatest(ShopFlatMapLatest(this@GamificationViewModel))
            .collect { state -> _shopUiState.update { state } }
    }

    /**
     * Fired after an ad or ad-slug reward is granted and collected by setupUserAdsFlow. It has the
     * same one-slot DROP_OLDEST buffer, so tryEmit always succeeds.
     */
    private val userAdsRetryTrigger = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = DROP_OLDEST
    )

    /**
     * Has no replay and no buffer, so emit suspends until every current subscriber takes the
     * event. An event emitted while nobody is collecting is simply dropped.
     */
    internal val _uiEvent = MutableSharedFlow<GamificationUiEvent>()
    val uiEvent: SharedFlow<GamificationUiEvent> = _uiEvent.asSharedFlow()

    /**
     * The one-item replay cache keeps the latest reward event for a collector that subscribes
     * later, and resetReplayCache clears it so the event is not delivered again. DROP_LATEST
     * matters only while a subscriber lags; with no subscribers the cache just holds the newest
     * value.
     */
    private val _lifecycleAwareUiEvent =
        MutableSharedFlow<LifecycleAwareUiEvent>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = DROP_LATEST
        )

    val lifecycleAwareUiEvent: SharedFlow<LifecycleAwareUiEvent> = _lifecycleAwareUiEvent.asSharedFlow()

    /**
     * Changes only through claimAdIsLoaded, so it reflects whatever the screen reports.
     */
    private val _adIsLoaded = MutableStateFlow<Boolean>(false)
    val adIsLoaded: StateFlow<Boolean> = _adIsLoaded.asStateFlow()

    fun isFirstTimePushRequested() = settingsRepository.isFirstTimePushRequest()

    fun pushPermissionWasRequested() = settingsRepository.pushPermissionWasRequested()

    fun claimAdIsLoaded(result : Boolean){
        _adIsLoaded.value = result
    }

    /**
     * Maps the item's trigger to the matching press event. Any trigger outside the four handled
     * kinds returns from the coroutine and emits nothing. The emit runs on Dispatchers.IO.
     */
    fun handleAdToRewardEvent(item : AdForRewardData){
        viewModelScope.launch(Dispatchers.IO) {
            val event = when(item.uiEventTriggered){
                is UiEventTriggered.Subscription -> UserPressAdUiEvent.Subscription(item.slug, item.groupUrl)
                is UiEventTriggered.ShowAd -> UserPressAdUiEvent.ShowAd(item.slug)
                is UiEventTriggered.Register -> UserPressAdUiEvent.Register
                is UiEventTriggered.NotifyEnable -> UserPressAdUiEvent.NotifyEnable
                else -> return@launch
            }
            _uiEvent.emit(value = event)
        }
    }

    /**
     * A failed Result becomes null through getOrNull, and then nothing is reported or emitted. On
     * success, the reward from the returned object goes to analytics as a string and to the
     * replaying event flow, and then the streak is requested again.
     */
    fun claimReward() {
        viewModelScope.launch {
            userRepository.postRewardsStreakUpdate().getOrNull()?.run {
                KinolentaAnalytics.reportCoins(CoinsEvent.Type.Get.Streak(reward.toString()))
                _lifecycleAwareUiEvent.emit(LifecycleAwareUiEvent.ClaimRewarded(reward))
                userRepository.getRewardsStreak()
            }
        }
    }

    fun resetReplayCache() {
        _lifecycleAwareUiEvent.resetReplayCache()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must
     * therefore stay below the state flows and triggers it launches against, or the collectors
     * would start on fields that are still unset.
     */
    init {
        setupAwardsFlow()
        setupShopFlow()
        setupUserAdsFlow()
    }

    /**
     * Only an Error state of either tab fires that tab's trigger. Loading, Data or any other state
     * is ignored.
     */
    fun retry(state : GamificationUiState){
        when(state){
            is AwardsUiState.Error ->awardsRetryTrigger.tryEmit(value = Unit)
            is ShopUiState.Error -> shopRetryTrigger.tryEmit(value = Unit)
            else -> {}
        }
    }


    /**
     * Does nothing unless the shop tab is in its Data state, because both policy URLs come from
     * it. Yookassa packages fetch their payment methods, and a failed fetch ends silently; any
     * other package is offered only with Google Play.
     */
    fun showCoinPackageOffer(coinPackage: CoinPackageData) {
        viewModelScope.launch {
            val dataPolicyUrl = (_shopUiState.value as? ShopUiState.Data)?.dataPolicyUrl ?: return@launch
            val privacyPolicyUrl = (_shopUiState.value as? ShopUiState.Data)?.privacyPolicyUrl ?: return@launch
            val paymentMethods = if (coinPackage.paymentMethod == PaymentMethod.Yookassa)
                subscriptionsRepository.getYookassaPaymentMethods().getOrNull()
            else listOf(PaymentMethodData.GooglePlayPaymentMethodData)
            paymentMethods?.let { methods ->
                val uiEvent = GamificationUiEvent.ShowYookassaDialog.CoinPackage(
                    coinPackage = coinPackage,
                    paymentMethods = methods,
                    dataPolicyUrl = dataPolicyUrl,
                    privacyPolicyUrl = privacyPolicyUrl
                )
                _uiEvent.emit(value = uiEvent)
            }
        }
    }

    /**
     * For Yookassa, the refresh flag is recorded and OpenYookassa emitted only when the URL
     * request succeeds, so a failure leaves refreshAfterYookassa untouched. Google Play is called
     * directly on the caller's thread, outside any coroutine. Any other payment method type does
     * nothing.
     */
    fun buyCoinPackage(activity: Activity, coinPackage: CoinPackageData, paymentMethod: PaymentMethodData) {
        if (paymentMethod is PaymentMethodData.YookassaPaymentMethodData)
            viewModelScope.launch {
                subscriptionsRepository.buyYookassaCoinPackage(coinPackage = coinPackage, paymentMethod = paymentMethod)
                    .getOrNull()
                    ?.let { url ->
                        refreshAfterYookassa = Refresh.Coins
                        _uiEvent.emit(value = GamificationUiEvent.OpenYookassa(url))
                    }
            }
        else if (paymentMethod is PaymentMethodData.GooglePlayPaymentMethodData)
            subscriptionsRepository.buyCoinPackageGooglePlay(activity, coinPackage)
    }

    /**
     * Applies the same gating and payment-method choice as showCoinPackageOffer, but emits the
     * subscription variant of the dialog event.
     */
    fun showSubscriptionOffer(subscription: SubscriptionData) {
        viewModelScope.launch {
            val dataPolicyUrl = (_shopUiState.value as? ShopUiState.Data)?.dataPolicyUrl ?: return@launch
            val privacyPolicyUrl = (_shopUiState.value as? ShopUiState.Data)?.privacyPolicyUrl ?: return@launch
            val paymentMethods = if (subscription.paymentMethod == PaymentMethod.Yookassa)
                subscriptionsRepository.getYookassaPaymentMethods().getOrNull()
            else listOf(PaymentMethodData.GooglePlayPaymentMethodData)
            paymentMethods?.let { methods ->
                val uiEvent = GamificationUiEvent.ShowYookassaDialog.Subscription(
                    subscription = subscription,
                    paymentMethods = methods,
                    dataPolicyUrl = dataPolicyUrl,
                    privacyPolicyUrl = privacyPolicyUrl
                )
                _uiEvent.emit(value = uiEvent)
            }
        }
    }

    /**
     * Splits the same way as buyCoinPackage, except that a successful Yookassa request records a
     * subscriptions refresh instead of a coin-balance one.
     */
    fun buySubscription(activity: Activity, subscription: SubscriptionData, paymentMethod: PaymentMethodData) {
        if (paymentMethod is PaymentMethodData.YookassaPaymentMethodData)
            viewModelScope.launch {
                subscriptionsRepository.buyYookassaSubscription(subscription, paymentMethod)
                    .getOrNull()
                    ?.let { url ->
                        refreshAfterYookassa = Refresh.Subscriptions
                        _uiEvent.emit(value = GamificationUiEvent.OpenYookassa(url))
                    }
            }
        else if (paymentMethod is PaymentMethodData.GooglePlayPaymentMethodData)
            subscriptionsRepository.buySubscriptionGooglePlay(activity, subscription)
    }

    /**
     * Emits the Start step of the cancellation events with the chosen subscription; nothing is
     * cancelled here.
     */
    fun onUserSubscriptionClicked(subscription: UserSubscriptionData) {
        viewModelScope.launch {
            _uiEvent.emit(value = GamificationUiEvent.CancelSubscription.Start(
                subscription = subscription
            ))
        }
    }

    /**
     * Builds CancelSubscriptionCoroutine with the event and this view model, then invokes it
     * inside viewModelScope, so clearing the view model cancels any suspended work.
     */
    fun cancelSubscription(event: GamificationUiEvent.CancelSubscription) {
        viewModelScope.launch {
            CancelSubscriptionCoroutine(event, this@GamificationViewModel)()
        }
    }

    fun onInviteFriendClicked() {
        viewModelScope.launch {
            _uiEvent.emit(value = GamificationUiEvent.InviteFriend)
        }
    }

    /**
     * Holds the single pending refresh for consumeRefreshAfterYookassa. A later purchase
     * overwrites a value that has not yet been consumed.
     */
    internal var refreshAfterYookassa: Refresh = Refresh.None

    /**
     * Runs the refresh recorded for the last purchase and returns true, or returns false when the
     * value is None. The Coins and Subscriptions branches reset the flag first, so their refresh
     * runs once. The GooglePlayCancelSubscription branch leaves it set, so each call validates
     * purchases again and returns true.
     */
    fun consumeRefreshAfterYookassa() : Boolean{
        if(refreshAfterYookassa == Refresh.Coins){
            refreshAfterYookassa = Refresh.None
            userRepository.forceUpdateCoinBalance()
            return true
        } else if (refreshAfterYookassa == Refresh.GooglePlayCancelSubscription){
            subscriptionsRepository.validateGooglePlayPurchases()
            return true
        } else if (refreshAfterYookassa == Refresh.Subscriptions){
            refreshAfterYookassa = Refresh.None
            subscriptionsRepository.refreshUserSubscriptions()
            return true
        }
        return false
    }

    /**
     * Builds one rewarded provider per configured AdProvider, in the same order. Each is bound to
     * the given Activity and gets a callback that sends SDK_REWARDED_AD_STARTED. The when must
     * cover every AdProvider case, so adding a provider needs a branch here.
     */
    fun getRewardedAdProvidersList(activity: Activity): List<RewardedAdProvider> {
        return adProviders.map { adProvider -> when (adProvider) {
                AdProvider.Applovin -> RewardedApplovinProvider(activity) {
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_REWARDED_AD_STARTED)
                }
                AdProvider.Yandex -> RewardedYandexProvider(activity) {
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_REWARDED_AD_STARTED)
                }
            }
        }
    }

    /**
     * Awaits the coin amount. On success it emits the reward first, then makes two analytics
     * reports, then fires the user-ads trigger. Any exception from the await or from a later step
     * is caught and only printed. If the await fails, nothing is emitted or reported.
     */
    fun sendWatchAd(rewardAdProvider: RewardedAdProvider) {
        viewModelScope.launch {
            userRepository.sendShowAd(adProvider = rewardAdProvider).run {
                try {
                    val coinAddition = await()
                    _lifecycleAwareUiEvent.emit(LifecycleAwareUiEvent.ClaimRewarded(coinAddition))
                    KinolentaAnalytics.reportCoins(CoinsEvent.Type.Get.Ads(coinAddition.toString()))
                    KinolentaAnalytics.reportShowAds(adProvider = rewardAdProvider.mapToAdProvider(), coins = coinAddition)
                    userAdsRetryTrigger.tryEmit(value = Unit)
                } catch (exception: Exception){
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * The awaited value is a Result, and a failure becomes null, so the slug reward is dropped
     * silently. Unlike sendWatchAd, this sends nothing to analytics.
     */
    fun sendAdRewardSlug(slug: String) {
        viewModelScope.launch {
            userRepository.sendAdRewardSlug(slug).await().getOrNull()?.let {
                _lifecycleAwareUiEvent.emit(LifecycleAwareUiEvent.ClaimRewarded(it))
                userAdsRetryTrigger.tryEmit(value = Unit)
            }
        }
    }

    /**
     * Runs ShowRewardedAdCoroutine inside viewModelScope with this view model, the ads manager and
     * the screen's showing callback.
     */
    fun showRewardedAd(adsManager: KinolentaAdsManager, onAdShowingChanged: (Boolean) -> Unit) {
        viewModelScope.launch {
            ShowRewardedAdCoroutine(onAdShowingChanged, this@GamificationViewModel, adsManager)()
        }
    }

    private fun setupUserAdsFlow() {
        viewModelScope.launch {
            userAdsRetryTrigger.collect {
                _awardsUiState.update { state ->
                    state
                }
            }
        }
    }

    /**
     * Forwards the code unchanged as an event for the screen; shareInviteCode below does the same
     * with its own event type.
     */
    fun copyInviteCode(code: String) {
        viewModelScope.launch {
            _uiEvent.emit(GamificationUiEvent.CopyInviteCode(code))
        }
    }

    fun shareInviteCode(code: String) {
        viewModelScope.launch {
            _uiEvent.emit(GamificationUiEvent.ShareInviteCode(code))
        }
    }

    /**
     * async starts loading immediately in viewModelScope and returns the Deferred for the caller
     * to await. Clearing the view model cancels the load.
     */
    fun getAdsData(): Deferred<List<AdsData>?> = viewModelScope.async {
        adsRepository.getAdsData()
    }
}
