/*
 * Turns each episodes-screen UI event into one side effect: writing a caller-owned Compose
 * MutableState, opening a payment link in another app, or showing a snackbar through
 * SnackBarManager. The small setters below each write a single state holder, so the dialog flags
 * are changed by name rather than by direct assignment. An insufficient balance goes to external
 * billing when a billing callback is supplied, and to the purchase-offer dialog otherwise.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.snackbars.CommonFailSnackBarData
import com.ralvofen.kinolenta.ui.components.snackbars.MarkingSnackBarData
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarManager

/**
 * Only writes the given state holders; the caller keeps them and decides how to render them.
 */
internal suspend fun handleEpisodesUiEvent(
    event: EpisodesUiEvent,
    openExternalBilling: (
        (serialId: Int, episodeId: Int, onUnlocked: () -> Unit) -> Unit
    )?,
    lifecycleOwner: LifecycleOwner,
    contentId: Int,
    context: Context,
    viewModel: EpisodesViewModel,
    activity: Activity?,
    showEpisodesDialog: MutableState<Boolean>,
    showPurchaseOfferDialog: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    showYookassaDialog: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    showSubscriptionsOnlyCaseDialog: MutableState<Boolean>,
    showAdsUnlockError: MutableState<Boolean>,
) {
    when (event) {
        is EpisodesUiEvent.InsufficientBalance -> {
            // With external billing, the episodes dialog is closed before billing opens, and the
            // purchase-offer state is left untouched.
            if (openExternalBilling != null) {
                setShowEpisodesDialog(showEpisodesDialog, false)
                // The lifecycle is read now and captured by the callback below, so the ad session
                // uses the lifecycle this owner has when the event is handled.
                val lifecycle = lifecycleOwner.lifecycle
                openExternalBilling(contentId, event.episodeId) {
                    // With no activity the unlock callback does nothing, so no ad session starts.
                    activity?.let { viewModel.startAdSession(event.episodeId, it, lifecycle) }
                }
            } else {
                // The whole event is stored, so the dialog can read its episode id and other
                // fields.
                setShowPurchaseOfferDialog(showPurchaseOfferDialog, event)
            }
        }

        is EpisodesUiEvent.OpenYookassa -> {
            // The payment link is handed as a view intent to whatever app the system resolves for
            // it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(event.paymentLink))
            context.startActivity(intent)
        }

        is EpisodesUiEvent.ShowYookassaDialog -> setShowYookassaDialog(showYookassaDialog, event)
        is EpisodesUiEvent.Marking -> SnackBarManager.show(
            MarkingSnackBarData("", SnackbarDuration.Long, event.text)
        )

        is EpisodesUiEvent.PurchaseFailed -> SnackBarManager.show(
            CommonFailSnackBarData(
                "",
                SnackbarDuration.Long,
                ContextCompat.getString(context, R.string.purchase_failed),
                ContextCompat.getString(context, R.string.snackbar_common_fail_title)
            )
        )

        // This branch matches a single object, so it uses equality instead of an is check.
        EpisodesUiEvent.OpenPurchaseSubscriptionDialog -> setShowSubscriptionsOnlyCaseDialog(
            showSubscriptionsOnlyCaseDialog,
            true
        )

        is EpisodesUiEvent.AdsUnlockError -> setShowAdsUnlockError(showAdsUnlockError, true)
    }
}

/**
 * Writing false closes the dialog before external billing starts.
 */
internal fun setShowEpisodesDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setShowPurchaseOfferDialog(
    state: MutableState<EpisodesUiEvent.InsufficientBalance?>,
    value: EpisodesUiEvent.InsufficientBalance?
) {
    state.value = value
}

internal fun setShowYookassaDialog(
    state: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    value: EpisodesUiEvent.ShowYookassaDialog?
) {
    state.value = value
}

internal fun setShowSubscriptionsOnlyCaseDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setShowAdsUnlockError(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reset to false by shareEpisodeLink once the share delay has passed.
 */
internal fun setIsSharing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
