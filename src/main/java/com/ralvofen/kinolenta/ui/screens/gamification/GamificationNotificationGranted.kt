/*
 * Sets a three-way notification permission state from Android 13 on: 0 when granted; otherwise -1
 * when the view model's isFirstTimePushRequested is false and null when it is true.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

private fun updateNotificationGranted(
    isNotificationGranted: MutableState<Int?>,
    context: Context,
    viewModel: GamificationViewModel,
) {
    // On lower levels the state keeps whatever value it already had, since POST_NOTIFICATIONS is
    // only a runtime permission from Android 13.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

    val granted = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.POST_NOTIFICATIONS,
    ) == PackageManager.PERMISSION_GRANTED

    val state = if (granted) {
        0
    } else {
        val firstTimePushRequested = viewModel.isFirstTimePushRequested()
        if (!firstTimePushRequested) {
            -1
        } else {
            null
        }
    }
    isNotificationGranted.value = state
}
