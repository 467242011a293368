/*
 * Turns each ProfileUiEvent into an effect on the screen. Dialog events are written into the
 * MutableState holders passed in, and the other events start external activities through the
 * Context. As a FlowCollector, it is meant to be handed to a flow's collect, which calls emit once
 * for each event in arrival order.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.compose.runtime.MutableState

import com.ralvofen.kinolenta.ui.utils.openEmailClient
import com.ralvofen.kinolenta.ui.utils.openGooglePlayApp
import com.ralvofen.kinolenta.ui.utils.shareText

import kotlinx.coroutines.flow.FlowCollector

/**
 * The three state holders belong to the caller. This class only writes to them, storing the event
 * or true, and never resets them to null or false.
 */
class ProfileEventCollector(
    private val context: Context,
    private val viewModel: ProfileViewModel,
    private val showYookassaDialog: MutableState<ProfileUiEvent.ShowYookassaDialog?>,
    private val showCancelSubscriptionDialog: MutableState<ProfileUiEvent.CancelSubscription?>,
    private val showRateAppDialog: MutableState<Boolean>
) : FlowCollector<ProfileUiEvent> {
    override suspend fun emit(event: ProfileUiEvent) {
        when (event) {
            is ProfileUiEvent.ShowYookassaDialog -> showYookassaDialog.value = event
            is ProfileUiEvent.OpenYookassa -> {
                // ACTION_VIEW with the parsed payment link hands the URI to whichever installed
                // app handles it.
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(event.paymentLink)
                    )
                context.startActivity(intent)
                Log.d("ProfileScreenDebug", "OpenYookassa: ${event.paymentLink}")
            }

            is ProfileUiEvent.CancelSubscription -> {
                // Every CancelSubscription phase lands here, and the stored value keeps its
                // concrete subclass.
                showCancelSubscriptionDialog.value = event
            }

            is ProfileUiEvent.OpenEmailClientEvent -> context.openEmailClient(
                event.email,
                event.stringForSignedEmail,
                viewModel.returnAppName()
            )

            is ProfileUiEvent.AlertGooglePlayReview -> {
                showRateAppDialog.value = true
            }

            is ProfileUiEvent.ShareApp -> context.shareText(event.link)

            is ProfileUiEvent.OpenGooglePlay -> {
                // The Play Store route is tried first. If no activity can handle it, the event's
                // appLink is opened as a plain ACTION_VIEW URI. Any other exception from the first
                // attempt is only printed.
                try {
                    context.openGooglePlayApp()
                } catch (_: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(event.appLink)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
