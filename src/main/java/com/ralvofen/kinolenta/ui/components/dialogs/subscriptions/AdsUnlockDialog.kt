/*
 * Shows a modal that offers three unlock actions and a close button, each wired straight to a
 * caller-supplied callback. AdsUnlockDialog only places AdsUnlockContent inside a Compose Dialog.
 * All layout and button wiring live in AdsUnlockContent, which the preview renders without any
 * dialog window. Nothing here holds state. Whether the dialog stays on screen is decided by the
 * caller, which keeps it visible only while AdsUnlockDialog remains in composition.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandImageButton
import com.ralvofen.kinolenta.ui.theme.gray600
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * None of the three action callbacks closes the dialog here. If an action should also hide it, the
 * caller must do that itself, for example by removing this composable from composition.
 */
@Composable
fun AdsUnlockDialog(
    watchAd: () -> Unit,
    unblock: () -> Unit,
    watchAll: () -> Unit,
    dismiss: () -> Unit
){
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        AdsUnlockContent(
            watchAd = watchAd,
            unblock = unblock,
            watchAll = watchAll,
            dismiss = dismiss
        )
    }
}

/**
 * Kept apart from the Dialog wrapper so it can be drawn directly, as the preview below does.
 */
@Composable
internal fun AdsUnlockContent(
    watchAd: () -> Unit,
    unblock: () -> Unit,
    watchAll: () -> Unit,
    dismiss: () -> Unit
) {
    // The outer column stacks the gray card and, 24dp below it, the close button, which sits
    // outside the card.
    Column (
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The clip comes before the background so the gray fill gets rounded corners. The padding
        // comes after the background so it insets the content within the fill rather than around
        // it.
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(color = gray800)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Spacer(Modifier.height(32.dp))
            AutoText(
                text = stringResource(R.string.dialog_unlock_ads_title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(16.dp))

            BrandImageButton(
                resId = R.drawable.ic_dialog_lock,
                fontSize = 14.sp,
                title = stringResource(R.string.dialog_unlock_ads_unlock),
                onClick = unblock
            )

            Spacer(Modifier.height(8.dp))

            // Unlike the button above, which keeps BrandImageButton's default background, this one
            // sets gray600 and a smaller 12sp font.
            BrandImageButton(
                resId = R.drawable.ic_dialog_unlock_ads,
                fontSize = 12.sp,
                title = stringResource(R.string.dialog_unlock_ads_watch_ad),
                backgroundColor = gray600,
                onClick = watchAd
            )

            Spacer(Modifier.height(16.dp))

            // The only button here that passes textFirst = true and a transparent background, so
            // it draws no filled surface of its own.
            BrandImageButton(
                resId = R.drawable.ic_arrow_right,
                fontSize = 14.sp,
                title = stringResource(R.string.dialog_unlock_ads_view_all),
                textFirst = true,
                backgroundColor = Color.Transparent,
                onClick = watchAll
            )

            Spacer(Modifier.height(16.dp))
        }

        Spacer(Modifier.height(24.dp))

        // Calls the same dismiss callback as the Dialog's onDismissRequest, so closing with this
        // icon and dismissing outside the dialog reach the caller the same way. The null
        // contentDescription gives the icon no accessibility label.
        IconButton(
            onClick = dismiss,
            modifier = Modifier
                .size(36.dp),
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        )
    }
}

/**
 * Renders the content with no-op callbacks inside WithPreviewColors, without the Dialog window.
 */
@Preview
@Composable
private fun AdsUnlockContentPreview() {
    WithPreviewColors {
        AdsUnlockContent(
            watchAd = {},
            unblock = {},
            watchAll = {},
            dismiss = {}
        )
    }
}
