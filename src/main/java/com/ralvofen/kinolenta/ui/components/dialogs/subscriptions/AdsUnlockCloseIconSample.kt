/*
 * Draws the banner-close drawable as an icon tinted gray200, with a null content description so
 * the icon carries no accessibility label.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.gray200

@Composable
fun AdsUnlockCloseIconSample() {
    Icon(
        painter = painterResource(id = R.drawable.ic_banner_close),
        contentDescription = null,
        tint = gray200
    )
}
