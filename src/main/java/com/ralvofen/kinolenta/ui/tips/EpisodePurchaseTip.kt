/*
 * Shows a yellow rounded banner with centered bold text that hides itself after a fixed time. A
 * local visibility flag drives AnimatedVisibility. A one-shot coroutine waits durationMillis,
 * clears the flag to start the scale-and-fade exit, then calls onDismiss. A private preview
 * renders it inside the preview color wrapper.
 */
package com.ralvofen.kinolenta.ui.tips

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.yellow400
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.delay

@Composable
fun EpisodePurchaseTip(
    text: String,
    modifier: Modifier = Modifier,
    durationMillis: Long = 3000L,
    onDismiss: () -> Unit
) {
    // Starts true, and this code only ever sets it to false, so the tip goes from shown to hidden
    // once.
    var visible by remember { mutableStateOf(true) }

    // Keyed on Unit, so the timer starts once on entering composition and does not restart if
    // durationMillis changes later. If the tip leaves composition first, the coroutine is
    // cancelled and onDismiss is not called.
    LaunchedEffect(Unit) {
        delay(durationMillis)
        visible = false
        // Runs right after the flag flips, while the exit animation is just beginning, not after
        // it finishes.
        onDismiss()
    }

    // Enter grows from 80% scale while fading in; exit shrinks back to 80% while fading out.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        enter = scaleIn(initialScale = 0.8f) + fadeIn(),
        exit = scaleOut(targetScale = 0.8f) + fadeOut()
    ) {
        // drawBehind comes before background in the chain, so the two rectangles are drawn under
        // the yellow fill. The first is shifted 8dp down so its lower edge shows below the banner.
        // Its color alpha and draw alpha multiply, 0.12 × 0.12 = 0.0144.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Soft shadow: a layer shifted down plus a faint full-size layer
                    drawRect(
                        color = Color.Black.copy(alpha = 0.12f),
                        topLeft = Offset(0f, 8.dp.toPx()),
                        size = size,
                        alpha = 0.12f,
                        style = Fill,
                        blendMode = BlendMode.SrcOver
                    )
                    // Same multiplication here: 0.08 × 0.08 = 0.0064 effective opacity over the
                    // full box.
                    drawRect(
                        color = Color.Black.copy(alpha = 0.08f),
                        size = size,
                        alpha = 0.08f,
                        style = Fill,
                        blendMode = BlendMode.SrcOver
                    )
                }
                .background(
                    color = yellow400,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            AutoText(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = gray1000,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun EpisodePurchaseTip_Preview() {
    WithPreviewColors {
        // onDismiss is a no-op here, so the preview only shows the hide animation.
        EpisodePurchaseTip(
            text = "Контент обновился для вас",
            onDismiss = {}
        )
    }
}
