package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData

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
    if (!getSnackBarFlag(state)) {
        // The flag is set before any work, so a second click during handling is ignored. Nothing
        // here clears it again.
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
    // Throws if there is no Activity. The dialog is cleared only after the purchase call returns,
    // so it stays open if that call throws.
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
    // Same ordering as the coin path: the offer is started first, then the balance dialog is
    // cleared.
    model.showSubscriptionOffer(activity!!, subscription, balance.episodeId, balance.price)
    setBalanceDialog(state, null)
}

private fun onPurchaseDialogClosed(
    balance: EpisodesUiEvent.InsufficientBalance,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    selectedBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    Log.d("EpisodesScreen", "purchase dialog was closed")
    // The closed balance is passed here, while the other handlers pass null.
    clearPendingBalance(pendingBalance, balance)
    setBalanceDialog(selectedBalance, null)
}

private fun onCoinPaymentMethodChosen(
    model: EpisodesViewModel,
    coinPackage: CoinPackageData,
    dialog: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    paymentMethod: PaymentMethodData
) {
    // Both reads expect the dialog state to be non-null; if it was cleared before a method is
    // chosen, the !! throws a NullPointerException.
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
    // The pending balance is cleared before the ad session starts, so it cannot reopen the dialog
    // while the ad runs.
    clearPendingBalance(pendingBalance, null)
    model.startAdSession(balance.episodeId, activity!!, owner.lifecycle)
}

private fun onBalanceDialogReopen(
    balance: EpisodesUiEvent.InsufficientBalance,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    selectedBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
    clearPendingBalance(pendingBalance, null)
    setBalanceDialog(selectedBalance, balance)
}

private fun onDialogDismissed(
    onClearSelection: () -> Unit,
    pendingBalance: MutableState<EpisodesUiEvent.InsufficientBalance?>
) {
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
    // The source is recorded before the model sees the selection, so it is already in place during
    // that call.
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
    // The cast assumes the screen is in the Data state; any other state throws a
    // ClassCastException. currentIndex must be a valid index into videos.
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
    with(getUiState(uiState)) {
        // The cast assumes retry is only offered in the Error state; any other state throws a
        // ClassCastException.
        model.retry(this as EpisodesUiState.Error)
    }
}

fun handleMarkingSnackBarReset(viewModel: EpisodesViewModel, onDismissSnackBar: () -> Unit) {
    // The model is reset before the dismiss callback runs.
    viewModel.resetMarkingSnackBar()
    onDismissSnackBar()
}
