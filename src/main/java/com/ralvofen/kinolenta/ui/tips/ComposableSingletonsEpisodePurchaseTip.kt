/*
 * Holds a composable lambda that renders EpisodePurchaseTip with the episodes dialog tip text.
 */
package com.ralvofen.kinolenta.ui.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralvofen.kinolenta.R

/**
 * The empty onDismiss makes dismissal trigger no action.
 */
val episodePurchaseTipPreview: @Composable () -> kotlin.Unit = {
    EpisodePurchaseTip(
        text = stringResource(R.string.episodes_dialog_tip),
        onDismiss = { }
    )
}
