/*
 * Small stateless pieces used by dialogs and the player settings: a two-button question card, a
 * subtitles switch row, and a grey poster-sized slot. Only the switch row changes anything itself.
 * It writes to the MutableState its caller owns, then reports the new value.
 */
package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray700
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary

/** A question with a confirm and a dismiss button, e.g. "rate the app?". */
@Composable
fun CommonAlertContent(
    title: String,
    message: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onDismissRequest: () -> Unit,
    onConfirmRequest: () -> Unit,
) {
    // The background is applied before the padding, so the rounded 16 dp panel includes the 20 dp
    // inset around the texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gray1000, RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AutoText(text = title, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        AutoText(text = message, color = textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
        // Both buttons take weight(1f), so they share the width equally. Dismiss sits on the left
        // in gray700, and confirm sits on the right in BrandButton's own colour. Neither button
        // closes anything itself; that is left to the callbacks.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            BrandButton(text = dismissButtonText, modifier = Modifier.weight(1f), backgroundColor = gray700, onClick = onDismissRequest)
            BrandButton(text = confirmButtonText, modifier = Modifier.weight(1f), onClick = onConfirmRequest)
        }
    }
}

/** The subtitles switch of the player settings; the row as a whole toggles it. */
@Composable
fun SubtitleToggle(
    isEnabled: MutableState<Boolean>,
    onToggle: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The state is flipped first so that onToggle receives the new value. For example,
                // false becomes true and onToggle(true) is called, and anyone reading isEnabled
                // sees the same value.
                isEnabled.value = !isEnabled.value
                onToggle(isEnabled.value)
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AutoText(text = stringResource(R.string.tv_subtitles), modifier = Modifier.weight(1f), color = textPrimary, fontSize = 16.sp)
        // The switch writes to the same shared state as the row. A tap on the switch itself is
        // handled here, not by the row's clickable.
        Switch(checked = isEnabled.value, onCheckedChange = {
            isEnabled.value = it
            onToggle(it)
        })
    }
}

/** Grey poster-shaped slot shown while a paged title is not loaded yet. */
@Composable
fun PosterPlaceholder(modifier: Modifier = Modifier) {
    // With the default modifier, the slot is 100 dp wide and, at aspect ratio 0.66, about 151.5 dp
    // tall (100 / 0.66). This matches the 100 dp card width used in the collection rows.
    Box(
        modifier = modifier
            .width(100.dp)
            .aspectRatio(0.66f)
            .background(gray800, RoundedCornerShape(8.dp)),
    )
}
