/*
 * Renders a vertical, swipeable episode player for one content item, driven by EpisodesViewModel's
 * uiState flow and its one-off uiEvents. Events and dialog callbacks flip screen-level dialog
 * holders (purchase offer, ads unlock, Yookassa payment, subscription-only titles, episodes list),
 * and one dialog's callbacks often open another with the same payload. The pager and the view
 * model's currentIndex stay in step both ways: new states scroll the pager, and page changes are
 * reported back through onVideoChanged. On disposal the screen drops keep-screen-on, releases the
 * shared player pool and can clear the view-model store. The helpers below the screen read and
 * write the same MutableState holders and forward purchase, ad and retry actions to the view
 * model.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import android.content.ContextWrapper
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.WatchSourceDictionary
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.dialogs.SubscriptionOnlyTitlesDialog
import com.ralvofen.kinolenta.ui.components.dialogs.episodes.EpisodesDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.AdsUnlockDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.PurchaseOfferDialog
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaDialogType
import com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.YookassaPurchaseDialog
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarPaddingManager
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.searchBackground
import com.ralvofen.kinolenta.ui.tips.EpisodePurchaseTip
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData

/**
 * Screen entry point. initialShowEpisodesDialog only seeds a saveable flag, and source only seeds
 * startWatchSource, so later changes to either argument are not picked up. backHandlerEnabled
 * controls only the system back handler, and clearViewModelOnDispose decides whether leaving the
 * composition clears the surrounding view-model store. openExternalBilling is passed unchanged to
 * the event handler.
 */
@Composable
fun EpisodesScreen(
    contentId: Int,
    data: ForeignServiceData? = null,
    viewModel: EpisodesViewModel = hiltViewModel(),
    initialShowEpisodesDialog: Boolean,
    source: StartWatchEvent.Source,
    goToShop: () -> Unit,
    onBackClicked: () -> Unit,
    onTitleClicked: (Int, String, String, Int) -> Unit,
    onLastEpisodeWatched: () -> Unit,
    onDismissSnackBar: () -> Unit,
    showAdsUnlock: Boolean = true,
    isFirstEpisodeEnabled: Boolean = true,
    openExternalBilling: ((requiredPoints: Int?, balance: Int?, onSuccess: () -> Unit) -> Unit)? = null,
    externalSubscription: ExternalSubscriptionData? = null,
    backHandlerEnabled: Boolean = true,
    clearViewModelOnDispose: Boolean = true
) {
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val isLeaving = remember { mutableStateOf(false) }
    // The isLeaving guard makes back idempotent. The first call sets the flag, resets the marking
    // snackbar and calls onBackClicked. Any later call, such as a system back arriving together
    // with a page's back button, does nothing. The flag is never cleared, so the screen stays in
    // the leaving state for as long as it is composed.
    val onBack: () -> Unit = remember(viewModel, onDismissSnackBar, onBackClicked) {
        {
            if (!isLeaving.value) {
                isLeaving.value = true
                handleMarkingSnackBarReset(viewModel, onDismissSnackBar)
                onBackClicked()
            }
        }
    }

    // System back goes through the same guarded onBack that the pages receive, so both paths share
    // one leaving flag.
    BackHandler(enabled = backHandlerEnabled) {
        onBack()
    }

    val dictionary = remember { WatchSourceDictionary() }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Built once per composition and used below only to enqueue preview image requests.
    val loader = remember { ImageLoader.Builder(context).build() }
    rememberSystemUiController().setSystemUiColor()
    // A single pool for the whole screen is handed to every EpisodesPage and released in
    // onDispose.
    val pool = remember { PlayerPool(context) }
    // Kept at screen level rather than per page, so the paused flag is shared as the user swipes
    // between episodes.
    val isPlaybackPaused = remember { mutableStateOf(false) }
    val showSubscriptionsOnlyCaseDialog = remember { mutableStateOf(false) }
    // Starts from the source argument and is later overwritten with Previous or EpisodesList; the
    // value is passed to every page.
    val startWatchSource = remember { mutableStateOf(source) }
    // This is null when the context is not itself an Activity; callbacks pass it on as nullable,
    // and the Yookassa subscription purchase is skipped when it is null.
    val activity = context as? Activity
    val lifecycleOwner = LocalLifecycleOwner.current

    // The store is cleared only when the lifecycle is at least CREATED, so nothing is cleared from
    // an INITIALIZED or DESTROYED owner.
    val clearViewModelStore: () -> Unit = remember(lifecycleOwner, viewModelStoreOwner) {
        {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                viewModelStoreOwner?.viewModelStore?.clear()
            }
        }
    }

    // The Unit key runs this once per composition. The window keeps the screen on while episodes
    // are shown, and on disposal the flag is removed, every pooled player is released and the
    // store is optionally cleared.
    DisposableEffect(Unit) {
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            pool.releaseAll()
            if (clearViewModelOnDispose) clearViewModelStore()
        }
    }

    // A non-null value both shows the purchase offer dialog and carries the InsufficientBalance
    // event that opened it.
    val showPurchaseOfferDialog = remember { mutableStateOf<EpisodesUiEvent.InsufficientBalance?>(null) }
    // Holds the same InsufficientBalance payload as the purchase offer, so the two dialogs can
    // hand it back and forth.
    val showAdsUnlockDialog = remember { mutableStateOf<EpisodesUiEvent.InsufficientBalance?>(null) }
    val showAdsUnlockError = remember { mutableStateOf(false) }
    val showYookassaDialog = remember { mutableStateOf<EpisodesUiEvent.ShowYookassaDialog?>(null) }
    // Only this flag uses rememberSaveable, so it survives recreation, while the other dialog
    // holders reset to hidden.
    val showEpisodesDialog = rememberSaveable { mutableStateOf(initialShowEpisodesDialog) }
    Log.d("EpisodesScreen", "showEpisodesDialog: ${showEpisodesDialog.value}")

    // Nearest Activity found by unwrapping the context chain
    val act = generateSequence(LocalContext.current) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>()
        .first()

    // The constant key means collection starts once and is not restarted on recomposition, so the
    // lambdas and holders it captured at launch are the ones used for every event.
    LaunchedEffect(true) {
        // collectLatest runs for the whole composition; each event opens its dialog, snackbar or
        // the host's billing (handleEpisodesUiEvent).
        viewModel.uiEvents.collectLatest { event ->
            handleEpisodesUiEvent(
                event, openExternalBilling, lifecycleOwner, contentId, context, viewModel, activity, showEpisodesDialog,
                showPurchaseOfferDialog, showYookassaDialog, showSubscriptionsOnlyCaseDialog, showAdsUnlockError,
            )
        }
    }

    // Each time the screen reaches RESUMED, for example on return from the shop or from external
    // billing, the balance is refreshed. The refresh is skipped while a purchase offer or Yookassa
    // dialog is open, so the payload those dialogs show does not change under the user.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (showYookassaDialog.value == null && showPurchaseOfferDialog.value == null) {
                viewModel.refreshBalance()
            }
        }
    }

    // Choosing a coin package or a subscription clears the dialog first, so it is not redrawn on
    // the next recomposition, and then starts the purchase with the original offer. The trailing
    // callback swaps this dialog for the ads-unlock dialog with the same offer.
    if (showPurchaseOfferDialog.value != null) {
        val offer = showPurchaseOfferDialog.value!!
        PurchaseOfferDialog(
            offer.price,
            offer.balance,
            offer.packages,
            offer.subscriptions,
            goToShop,
            { coinPackage ->
                showPurchaseOfferDialog.value = null
                viewModel.purchaseCoinPackage(activity, coinPackage, offer)
            },
            { subscription ->
                showPurchaseOfferDialog.value = null
                viewModel.purchaseSubscription(activity, subscription, offer)
            },
        ) {
            showPurchaseOfferDialog.value = null
            showAdsUnlockDialog.value = offer
        }
    }

    if (showYookassaDialog.value != null) {
        // The event is one of two subtypes, and the safe casts pick which Yookassa dialog to draw.
        // Each dialog renders only when both the subtype and its payload are non-null.
        val coinPackageDialog = showYookassaDialog.value as? EpisodesUiEvent.ShowYookassaDialog.CoinPackage
        val coinPackage = coinPackageDialog?.coinPackage
        if (coinPackageDialog != null && coinPackage != null) {
            YookassaPurchaseDialog(
                coinPackage.title,
                coinPackage.price,
                YookassaDialogType.CoinPackage,
                showYookassaDialog.value!!.paymentMethods,
                showYookassaDialog.value!!.dataPolicyUrl,
                showYookassaDialog.value!!.privacyPolicyUrl,
                { paymentMethod ->
                    showYookassaDialog.value = null
                    // The dialog state is cleared before buying, and the episode id and price come
                    // from the captured event rather than from the cleared state.
                    viewModel.buyCoinPackage(coinPackageDialog.episodeId, coinPackageDialog.price, coinPackage, paymentMethod)
                },
            ) {
                showYookassaDialog.value = null
            }
        }

        val subscriptionDialog = showYookassaDialog.value as? EpisodesUiEvent.ShowYookassaDialog.Subscription
        val subscription = subscriptionDialog?.subscription
        if (subscriptionDialog != null && subscription != null) {
            YookassaPurchaseDialog(
                subscription.title,
                subscription.price,
                YookassaDialogType.Subscription,
                showYookassaDialog.value!!.paymentMethods,
                showYookassaDialog.value!!.dataPolicyUrl,
                showYookassaDialog.value!!.privacyPolicyUrl,
                { paymentMethod ->
                    showYookassaDialog.value = null
                    // With no Activity the dialog still closes, but no subscription purchase is
                    // started.
                    if (activity != null) {
                        viewModel.buySubscription(activity, subscriptionDialog.episodeId, subscriptionDialog.price, subscription, paymentMethod)
                    }
                },
            ) {
                showYookassaDialog.value = null
            }
        }
    }

    // Preloads the previews of all episodes
    LaunchedEffect(uiState) {
        (uiState as? EpisodesUiState.Data)?.videos?.forEach { episode ->
            loader.enqueue(
                ImageRequest.Builder(context)
                    .data(episode.previewImageUrl)
                    .error(R.drawable.ic_placeholder)
                    .fallback(R.drawable.ic_placeholder)
                    .build()
            )
        }
    }

    // The ads-unlock dialog has four exits: watching an ad calls unlockWithAds, the second
    // callback returns to the purchase offer with the same offer, the third goes to the shop, and
    // dismissing reopens the episodes dialog. Each exit clears this holder first.
    if (showAdsUnlockDialog.value != null) {
        val offer = showAdsUnlockDialog.value!!
        AdsUnlockDialog(
            {
                showAdsUnlockDialog.value = null
                viewModel.unlockWithAds(activity, offer, lifecycleOwner)
            },
            {
                showAdsUnlockDialog.value = null
                showPurchaseOfferDialog.value = offer
            },
            {
                showAdsUnlockDialog.value = null
                goToShop()
            },
        ) {
            showEpisodesDialog.value = true
            showAdsUnlockDialog.value = null
        }
    }

    // The scope is tied to this composition and is handed to every page.
    val scope = rememberCoroutineScope()

    when (val state = uiState) {
        is EpisodesUiState.Loading -> Box(
            modifier = Modifier
                .fillMaxSize()
                .background(searchBackground),
            contentAlignment = Alignment.Center
        ) {
            LoadingSection()
        }

        is EpisodesUiState.Data -> {
            // A non-null failedPage replaces the whole pager with an error section whose retry
            // calls retryFailedPage.
            if (state.failedPage == null) {
                // Paging stops at the first episode that has no stream yet
                val lockedIndex = state.videos.indexOfFirst { it.streamUrl == "" }
                // The list is trimmed so that the first matching episode is the last page. For
                // example, with 10 videos and lockedIndex 3, take(min(10, 4)) keeps indices 0 to
                // 3, giving four pages. The min keeps take within the list size.
                val videos = if (lockedIndex != -1) {
                    state.videos.take(min(state.videos.size, lockedIndex + 1))
                } else {
                    state.videos
                }
                // initialPage is applied only when the state is first remembered. The page-count
                // lambda reads the trimmed list, so the count follows it on each recomposition.
                val pagerState = rememberPagerState(initialPage = state.currentIndex) { videos.size }

                // Each new Data state moves the pager to currentIndex. A jump of more than one
                // page, for example from 2 to 7, snaps with scrollToPage, while a move to a
                // neighbour, for example from 2 to 3, animates over 600 ms. The cast matches the
                // branch this effect is launched from.
                LaunchedEffect(uiState) {
                    val currentIndex = (uiState as EpisodesUiState.Data).currentIndex
                    if (abs(pagerState.currentPage - currentIndex) > 1) {
                        pagerState.scrollToPage(currentIndex)
                    } else {
                        pagerState.animateScrollToPage(
                            page = currentIndex,
                            animationSpec = tween(
                                durationMillis = 600,
                                easing = LinearOutSlowInEasing
                            ),
                        )
                    }
                }

                // Runs on every settled page change. If the new page is before the last played
                // one, for example last 4 and now 3, and the source is not EpisodesList, the
                // source becomes Previous. The comparison must come before lastPlayedIndex is
                // updated, or it would always compare the page with itself.
                LaunchedEffect(pagerState.currentPage) {
                    if (pagerState.currentPage < viewModel.lastPlayedIndex && viewModel.lastPlayedIndex != -1 && startWatchSource.value != StartWatchEvent.Source.EpisodesList) {
                        startWatchSource.value = StartWatchEvent.Source.Previous
                    }
                    viewModel.onVideoChanged(pagerState.currentPage)
                    viewModel.lastPlayedIndex = pagerState.currentPage
                }

                // These holders are created once for the pager and passed to every page, so
                // control visibility, buffering and panel height are shared rather than kept per
                // episode.
                val isPlayerBuffering = remember { mutableStateOf(false) }
                val showPurchaseTip = remember { mutableStateOf(false) }
                val showControls = remember { mutableStateOf(true) }
                val isUserInteractingWithSlider = remember { mutableStateOf(false) }
                val topPanelHeight = remember { mutableIntStateOf(0) }

                // Snackbars sit below the top panel only while the controls are visible and the
                // panel has been measured. For example, a height of 120 gives a padding of 120,
                // and hidden controls or a height of 0 give 0.
                LaunchedEffect(showControls.value, topPanelHeight.intValue) {
                    SnackBarPaddingManager.updateTopPadding(
                        if (showControls.value && topPanelHeight.intValue > 0) topPanelHeight.intValue else 0
                    )
                }

                // The controls hide 3 s after they appear. A change in either key cancels the
                // pending delay, so holding the slider keeps them up, and releasing it restarts
                // the full 3 s.
                LaunchedEffect(showControls.value, isUserInteractingWithSlider.value) {
                    if (showControls.value && !isUserInteractingWithSlider.value) {
                        delay(3000L)
                        showControls.value = false
                    }
                }

                // The episodes dialog treats a subscription as active when either the view model
                // reports one or an external subscription was passed in. Episode clicks set the
                // source to EpisodesList before onEpisodeClicked. Title clicks act only for a
                // different title: the content id changes first, then the snackbar is reset, then
                // the host navigates.
                if (showEpisodesDialog.value) {
                    EpisodesDialog(
                        Modifier,
                        state.serialTitle,
                        state.titleData.genres,
                        state.serialDescription,
                        state.videos.any { it.episodeNumber == 0 },
                        state.countEpisodes,
                        state.paidEpisodesCount,
                        state.availableEpisodesCount,
                        state.currentIndex,
                        state.hasSubscription || externalSubscription != null,
                        { index ->
                            startWatchSource.value = StartWatchEvent.Source.EpisodesList
                            viewModel.onEpisodeClicked(index, externalSubscription)
                        },
                        { showPurchaseTip.value = true },
                        { titleId, title, genreName, position ->
                            if (state.serialTitle != title) {
                                viewModel.changeContentId(titleId)
                                handleMarkingSnackBarReset(viewModel, onDismissSnackBar)
                                onTitleClicked(titleId, title, genreName, position)
                            }
                        },
                    ) {
                        showEpisodesDialog.value = false
                    }
                }

                // Buying from this dialog closes it first and passes the current Data state as the
                // purchase context.
                if (showSubscriptionsOnlyCaseDialog.value) {
                    SubscriptionOnlyTitlesDialog(
                        viewModel.getSubscriptionTitlesFlow(),
                        state.subscriptions,
                        { subscription ->
                            showSubscriptionsOnlyCaseDialog.value = false
                            viewModel.purchaseSubscription(activity, subscription, state)
                        },
                    ) {
                        showSubscriptionsOnlyCaseDialog.value = false
                    }
                }

                // Each page receives the same shared holders, pool and view model, so state
                // changed on one page is seen by the others.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { position ->
                    EpisodesPage(
                        position = position,
                        state = state,
                        viewModel = viewModel,
                        pagerState = pagerState,
                        contentId = contentId,
                        playerPool = pool,
                        onDismissSnackBar = onDismissSnackBar,
                        onLastEpisodeWatched = onLastEpisodeWatched,
                        externalSubscription = externalSubscription,
                        watchSourceDictionary = dictionary,
                        onBack = onBack,
                        showEpisodesDialog = showEpisodesDialog,
                        scope = scope,
                        data = data,
                        showAdsUnlock = showAdsUnlock,
                        isFirstEpisodeEnabled = isFirstEpisodeEnabled,
                        showControls = showControls,
                        isUserInteractingWithSlider = isUserInteractingWithSlider,
                        isPlayerBuffering = isPlayerBuffering,
                        isPlaybackPaused = isPlaybackPaused,
                        topPanelHeight = topPanelHeight,
                        startWatchSource = startWatchSource,
                    )
                }

                // The tip overlays the pager at the top, below the status bar, and tapping it
                // clears the flag.
                if (showPurchaseTip.value) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        EpisodePurchaseTip(
                            stringResource(id = R.string.tip_purchase_episode),
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                .fillMaxWidth()
                                .statusBarsPadding(),
                        ) {
                            showPurchaseTip.value = false
                        }
                    }
                }

                // The ads-unlock error reuses the tip component, with the error title as its text.
                if (showAdsUnlockError.value) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        EpisodePurchaseTip(
                            stringResource(id = R.string.error_title),
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                .fillMaxWidth()
                                .statusBarsPadding(),
                        ) {
                            showAdsUnlockError.value = false
                        }
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(gray1000),
                    contentAlignment = Alignment.TopStart
                ) {
                    ErrorSection { viewModel.retryFailedPage() }
                }
            }
        }

        is EpisodesUiState.Error -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gray1000),
                contentAlignment = Alignment.TopStart
            ) {
                // The state is read again at click time, so retry runs only if it is still an
                // Error.
                ErrorSection { (uiState as? EpisodesUiState.Error)?.let { viewModel.retry(it) } }
            }
        }
    }
}

// ---- moved from EpisodesScreenKt.2.kt ----
private fun setBalanceDialog(
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    value: EpisodesUiEvent.InsufficientBalance?
) {
    // Replaces the dialog payload; null hides the dialog bound to this holder.
    state.value = value
}

/**
 * The body is identical to setBalanceDialog and writes whatever value is passed, including a
 * non-null balance from onPurchaseDialogClosed.
 */
private fun clearPendingBalance(
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    value: EpisodesUiEvent.InsufficientBalance?
) {
    state.value = value
}

private fun setWatchSource(state: MutableState<StartWatchEvent.Source>, value: StartWatchEvent.Source) {
    state.value = value
}

private fun getUiState(state: State<EpisodesUiState>) = state.value

private fun getSnackBarFlag(state: MutableState<Boolean>) = state.value

private fun setSnackBarFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Only the first click is handled; the flag blocks repeated ones.
private fun onMarkingSnackBarClick(
    model: EpisodesViewModel,
    onDismissSnackBar: () -> Unit,
    onMarked: () -> Unit,
    state: MutableState<Boolean>
) {
    // The flag is only ever set here, so after the first click the reset and onMarked run again
    // only if the caller clears the holder.
    if (!getSnackBarFlag(state)) {
        setSnackBarFlag(state, true)
        handleMarkingSnackBarReset(model, onDismissSnackBar)
        onMarked()
    }
}

fun getMarkedFlag(state: MutableState<Boolean>) = state.value

fun setMarkedFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getDialogFlag(state: MutableState<Boolean>) = state.value

fun setDialogFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getWatchSource(state: MutableState<StartWatchEvent.Source>) = state.value

private fun getPendingBalance(
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>
) = state.value

private fun readPendingBalance(
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>
) = state.value

private fun getSheetVisible(state: MutableState<Boolean>) = state.value

fun setSheetVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getYookassaDialog(
    state: MutableState<EpisodesUiEvent.ShowYookassaDialog?>
) = state.value

private fun getPaymentSheetOpen(state: MutableState<Boolean>) = state.value

fun setPaymentSheetOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onCoinPackageSelected(
    model: EpisodesViewModel,
    activity: Activity?,
    balance: EpisodesUiEvent.InsufficientBalance,
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    coinPackage: CoinPackageData
) {
    // The purchase starts with the episode id and price from the balance event, and then the
    // dialog is hidden.
    model.buyCoinPackage(activity!!, coinPackage, balance.episodeId, balance.price)
    setBalanceDialog(state, null)
}

private fun onSubscriptionSelected(
    model: EpisodesViewModel,
    activity: Activity?,
    balance: EpisodesUiEvent.InsufficientBalance,
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    subscription: SubscriptionData
) {
    // This follows the same order as onCoinPackageSelected, but opens the subscription offer
    // instead of buying coins.
    model.showSubscriptionOffer(activity!!, subscription, balance.episodeId, balance.price)
    setBalanceDialog(state, null)
}

private fun onPurchaseDialogClosed(
    balance: EpisodesUiEvent.InsufficientBalance,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    selectedBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    // The closed balance is kept as pending while the selected dialog is hidden, so
    // onBalanceDialogReopen can later show it again with the same payload.
    Log.d("EpisodesScreen", "purchase dialog was closed")
    clearPendingBalance(pendingBalance, balance)
    setBalanceDialog(selectedBalance, null)
}

private fun onCoinPaymentMethodChosen(
    model: EpisodesViewModel,
    coinPackage: CoinPackageData,
    dialog: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    paymentMethod: PaymentMethodData
) {
    // The dialog holder is read at call time, so this must run before the holder is set to null.
    model.buyCoinPackage(
        getYookassaDialog(dialog)!!.episodeId,
        getYookassaDialog(dialog)!!.price,
        coinPackage,
        paymentMethod
    )
}

private fun onSubscriptionPaymentMethodChosen(
    model: EpisodesViewModel,
    activity: Activity?,
    subscription: SubscriptionData,
    dialog: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    paymentMethod: PaymentMethodData
) {
    // This needs a non-null activity and a still-set dialog holder, since both the episode id and
    // the price are read from it.
    model.buySubscription(
        activity!!,
        getYookassaDialog(dialog)!!.episodeId,
        getYookassaDialog(dialog)!!.price,
        subscription,
        paymentMethod
    )
}

private fun onAdSessionStart(
    model: EpisodesViewModel,
    balance: EpisodesUiEvent.InsufficientBalance,
    activity: Activity?,
    owner: LifecycleOwner,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    // The pending balance is dropped before the ad session starts, and the session is bound to the
    // owner's lifecycle.
    clearPendingBalance(pendingBalance, null)
    model.startAdSession(balance.episodeId, activity!!, owner.lifecycle)
}

private fun onBalanceDialogReopen(
    balance: EpisodesUiEvent.InsufficientBalance,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    selectedBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    // The pending holder is cleared and the same balance becomes the selected one, which reopens
    // its dialog.
    clearPendingBalance(pendingBalance, null)
    setBalanceDialog(selectedBalance, balance)
}

private fun onDialogDismissed(
    onClearSelection: () -> Unit,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    // The pending holder is cleared before the caller's own cleanup runs.
    clearPendingBalance(pendingBalance, null)
    onClearSelection()
}

fun getAdFlag(state: MutableState<Boolean>) = state.value

fun setAdFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readAdFlag(state: MutableState<Boolean>) = state.value

private fun writeAdFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getSheetShown(state: MutableState<Boolean>) = state.value

fun setSheetShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getTermsAccepted(state: MutableState<Boolean>) = state.value

fun setTermsAccepted(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getSelectedIndex(state: MutableIntState) = state.intValue

private fun onEpisodeTapped(
    model: EpisodesViewModel,
    uiData: ExternalSubscriptionData,
    watchSource: MutableState<StartWatchEvent.Source>,
    index: Int
) {
    // The watch source is set before selection, the same order the episodes dialog uses, so the
    // selection sees EpisodesList.
    setWatchSource(watchSource, StartWatchEvent.Source.EpisodesList)
    model.onEpisodeSelected(index, uiData)
}

private fun onSubscriptionOfferAccepted(
    model: EpisodesViewModel,
    activity: Activity?,
    currentState: EpisodesUiState,
    dialogFlag: MutableState<Boolean>,
    subData: SubscriptionData
) {
    // This needs a Data state. The offer uses the current episode, for example videos[2] when
    // currentIndex is 2, with its price turned into a string, and then the dialog flag is cleared.
    with(currentState as EpisodesUiState.Data) {
        model.showSubscriptionOffer(
            activity!!,
            subData,
            videos[currentIndex].id,
            videos[currentIndex].price.toString()
        )
        setDialogFlag(dialogFlag, false)
    }
}

private fun onRetryClicked(
    model: EpisodesViewModel,
    uiState: State<EpisodesUiState>
) {
    // This requires the current state to be an Error, because it is cast before being passed to
    // retry.
    with(getUiState(uiState)) {
        model.retry(this as EpisodesUiState.Error)
    }
}

/**
 * The view model's marking snackbar is reset before the host's dismiss callback. This same pair
 * runs from onBack, from title changes and from onMarkingSnackBarClick.
 */
fun handleMarkingSnackBarReset(viewModel: EpisodesViewModel, onDismissSnackBar: () -> Unit) {
    viewModel.resetMarkingSnackBar()
    onDismissSnackBar()
}
