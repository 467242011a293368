/*
 * Shows a modal bottom sheet with a close icon, a centred title and subtitle, and, when labels are
 * supplied, two stacked choice buttons that report their choice as an index. SimpleDialog supplies
 * the sheet and its state, and SimpleDialogContent draws the body, so the previews can render the
 * body without a sheet. Swiping the sheet away, tapping outside it, and tapping the close icon all
 * call onClose. The file-level opt-in covers the experimental Material 3 sheet APIs used here.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.secondary
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * The sheet stays on screen as long as this composable is in composition, so the caller must stop
 * composing it in onClose or onVariantChoose.
 */
@Composable
fun SimpleDialog(
    title: String,
    subtitle: String,
    primaryButton: String,
    secondaryButton: String,
    onClose: () -> Unit,
    onVariantChoose: (Int) -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens fully expanded and skips the half-height
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = sheetState,
        containerColor = gray800
    ) {
        // The arguments are positional and the four labels are all Strings, so swapping two of
        // them still compiles but shows the wrong text.
        SimpleDialogContent(
            title,
            subtitle,
            primaryButton,
            secondaryButton,
            onClose,
            onVariantChoose
        )
    }
}

@Composable
internal fun SimpleDialogContent(
    title: String,
    subtitle: String,
    primaryButton: String,
    secondaryButton: String,
    onClose: () -> Unit,
    onVariantChoose: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .background(color = gray800)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // CenterEnd pushes the close icon to the right edge of the full-width row.
        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The modifier order matters: the 24dp size includes the inner 5dp padding, which
            // leaves a 14dp icon. Because clickable comes after that padding, the tap area is the
            // same 14dp square.
            Image(
                painter = painterResource(R.drawable.ic_dialog_close),
                contentDescription = null,
                alignment = Alignment.TopEnd,
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                    .size(24.dp)
                    .padding(all = 5.dp)
                    .clickable(onClick = onClose)
            )
        }
        AutoText(
            text = title,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = textPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        AutoText(
            text = subtitle,
            fontSize = 14.sp,
            color = secondary,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        )
        // This 8dp gap sits above either the buttons or the 32dp spacer below.
        Spacer(modifier = Modifier.height(8.dp))
        // Both choice buttons are shown only when both labels are given
        if (primaryButton.isNotEmpty() && secondaryButton.isNotEmpty()) {
            // The primary button reports index 0. Its label sets its own textPrimary colour, so
            // the brand600 content colour is not what shows. All four colours are the same, so a
            // disabled button would look like an enabled one.
            Button(
                onClick = { onVariantChoose(0) },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonColors(
                    containerColor = brand600,
                    contentColor = brand600,
                    disabledContainerColor = brand600,
                    disabledContentColor = brand600
                ),
                modifier = Modifier.fillMaxWidth()
            ) {
                AutoText(primaryButton, color = textPrimary, fontSize = 14.sp)
            }
            // The secondary button reports index 1. With a transparent container, only the gray200
            // label shows against the gray800 sheet.
            Button(
                onClick = { onVariantChoose(1) },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = Color.Transparent
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
            ) {
                AutoText(secondaryButton, color = gray200, fontSize = 14.sp)
            }
        } else {
            // When either label is empty, neither button is shown, and this 32dp gap keeps space
            // at the bottom of the sheet.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Both labels are non-empty, so this preview renders the two-button branch with no-op callbacks
 * and no sheet around it.
 */
@Preview
@Composable
private fun SimpleDialogPreview() {
    WithPreviewColors {
        SimpleDialogContent(
            "Smart TV",
            "Search for your TV and enter the pin code displayed here",
            "Connect",
            "Disconnect",
            {},
            {}
        )
    }
}

/**
 * Both labels are empty, so this preview renders the spacer branch instead of the buttons.
 */
@Preview
@Composable
private fun SimpleDialogEmptyPreview() {
    WithPreviewColors {
        SimpleDialogContent("Smart TV", "Search for a device on your local network", "", "", {}, {})
    }
}
