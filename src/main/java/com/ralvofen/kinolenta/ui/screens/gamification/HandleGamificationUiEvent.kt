/*
 * Turns each gamification UI event into a side effect. These effects include opening links or the
 * payment page, setting Compose state that holds dialog data, asking the view model for an ad
 * reward or a rewarded ad, and copying or sharing invite codes. The caller owns every state holder
 * and the permission launcher, and this function reads and writes them. Whether a reward is
 * requested depends on the stored notification permission value, whether the user is a guest, and
 * whether an ad is already showing. canWatchMore reads a task title's progress mark to decide if
 * another rewarded ad may start.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvofen.kinolenta.ads.KinolentaAdsManager
import com.ralvofen.kinolenta.ui.openLink
import com.ralvofen.kinolenta.ui.components.snackbars.PromoCodeCopiedSnackBarData
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarManager
import com.ralvofen.kinolenta.ui.utils.copyTextToSystemBuffer
import com.ralvofen.kinolenta.ui.utils.openSettingsOnNotifyPermission
import com.ralvofen.kinolenta.ui.utils.shareText

suspend fun handleGamificationUiEvent(
    event: GamificationUiEvent,
    context: Context,
    isNotificationGranted: MutableState<Int?>,
    viewModel: GamificationViewModel,
    pendingNotifySlug: MutableState<String>,
    requestNotificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    goToRegister: () -> Unit,
    adsManager: KinolentaAdsManager,
    showInviteFriendDialog: MutableState<Boolean>,
    showYookassaDialog: MutableState<GamificationUiEvent.ShowYookassaDialog?>,
    showCancelSubscriptionDialog: MutableState<GamificationUiEvent.CancelSubscription?>,
    awardsState: State<GamificationUiState.AwardsUiState>,
    adShowing: MutableState<Boolean>
) {
    when (event) {
        is GamificationUiEvent.OpenYookassa -> context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(event.paymentLink)
            )
        )

        is GamificationUiEvent.ShowYookassaDialog -> {
            showYookassaDialog.value = event
        }

        is GamificationUiEvent.CancelSubscription -> {
            showCancelSubscriptionDialog.value = event
        }

        is GamificationUiEvent.UserPressAdUiEvent.NotifyEnable ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Below API 33 this branch does nothing, since POST_NOTIFICATIONS is only a
                // runtime permission from that level on. A null value, or any value other than
                // granted or -1, leads to a permission request.
                when (isNotificationGranted.value) {
                    PackageManager.PERMISSION_GRANTED -> {
                        viewModel.sendAdRewardSlug(event.slug)
                    }

                    // Denied: the user has to enable notifications in the app settings
                    -1 -> {
                        context.openSettingsOnNotifyPermission()
                    }

                    else -> {
                        // The slug is stored before the launch because the launcher's result
                        // carries only a Boolean, not which reward asked for it.
                        pendingNotifySlug.value = event.slug
                        requestNotificationPermissionLauncher.launch(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    }
                }
            }

        is GamificationUiEvent.UserPressAdUiEvent.Subscription -> {
            val link = event.link
            // Without a link, nothing is opened and no reward slug is sent.
            if (link != null) {
                context.openLink(link)
                viewModel.sendAdRewardSlug(event.slug)
            }
        }

        is GamificationUiEvent.UserPressAdUiEvent.Register -> {
            val data = awardsState.value as GamificationUiState.AwardsUiState.Data
            // Guests are sent to registration instead of receiving the reward, so the slug goes
            // out only for registered users.
            if (data.userData.isGuest) {
                goToRegister()
            } else {
                viewModel.sendAdRewardSlug(event.slug)
            }
        }

        is GamificationUiEvent.UserPressAdUiEvent.ShowAd -> {
            // Ignores the press while an ad is already showing; the callback writes whatever value
            // showRewardedAd passes it into adShowing.
            if (!adShowing.value) {
                val data = awardsState.value as GamificationUiState.AwardsUiState.Data
                data.userAds.find { it.slug == event.slug }!!.apply {
                    // For example, a title ending in "(2/3)" lets the ad start, while "(3/3)" does
                    // not.
                    if (canWatchMore(title)) {
                        viewModel.showRewardedAd(adsManager) {
                            adShowing.value = it
                        }
                    }
                }
            }
        }

        GamificationUiEvent.InviteFriend -> {
            showInviteFriendDialog.value = true
        }

        is GamificationUiEvent.CopyInviteCode -> {
            context.copyTextToSystemBuffer(event.code)
            SnackBarManager.show(
                PromoCodeCopiedSnackBarData(
                    "",
                    SnackbarDuration.Long,
                )
            )
        }

        is GamificationUiEvent.ShareInviteCode -> {
            context.shareText(event.code)
        }

    }
}

private val watchedCountPattern = Regex("""\((\d+)\s*/\s*(\d+)\)""")

/**
 * The task title carries its progress as "(watched/limit)", e.g. "Смотреть рекламу (0/3)"; another
 * ad may be shown while watched is below the limit. A title without that mark sets no limit.
 */
internal fun canWatchMore(title: String): Boolean {
    // find returns the first match, so only the earliest "(n/m)" in the title is checked; spaces
    // around the slash are allowed.
    val match = watchedCountPattern.find(title) ?: return true
    val (watched, limit) = match.destructured
    return watched.toInt() < limit.toInt()
}
