/*
 * Renders AdsUnlockContent with all four callbacks as empty lambdas, so none of its actions does
 * anything.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.runtime.Composable

@Composable
fun AdsUnlockContentSample() {
    AdsUnlockContent(
        unblock = {},
        dismiss = {},
        watchAll = {},
        watchAd = {}
    )
}
