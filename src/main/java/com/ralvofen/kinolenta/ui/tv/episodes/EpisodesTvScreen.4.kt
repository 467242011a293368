package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.ui.tv.theme.tvBorderFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTransparent

@Composable
fun EpisodesTvSubtitles(
    cues: () -> List<Cue>,
    modifier: Modifier = Modifier
) {
    val cueList = cues()
    // Keyed on the list, so the text is rebuilt only when a different cue list arrives. Cues with
    // null text, such as bitmap cues, and blank cues are dropped.
    val cueText = remember(cueList) {
        cueList.mapNotNull { it.text?.toString()?.takeIf { text -> text.isNotBlank() } }
            .joinToString("\n")
    }

    if (cueText.isNotBlank()) {
        // Subtitles render only when some cue has text. minLines = 3 keeps the height steady for
        // one- to three-line cues.
        Text(
            text = cueText,
            modifier = modifier,
            color = tvTextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            minLines = 3,
            style = TextStyle(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.8f),
                    offset = Offset(1f, 1f),
                    blurRadius = 2f
                )
            )
        )
    }
}

@Composable
private fun EpisodesTvControlButton(
    @DrawableRes iconRes: Int,
    label: String,
    onClick: () -> Unit,
    buttonSize: Dp = MAX_CONTROL_BUTTON_SIZE,
    modifier: Modifier = Modifier
) {
    // Raising the focused button's zIndex lets its 1.2x scale and its label draw over neighbouring
    // buttons.
    var isFocused by remember { mutableStateOf(false) }
    Layout(
        content = {
            Surface(
                onClick = onClick,
                modifier = modifier
                    .zIndex(if (isFocused) 1f else 0f)
                    .size(buttonSize)
                    .onFocusChanged { isFocused = it.isFocused },
                shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = tvTransparent,
                    focusedContainerColor = tvTransparent,
                    pressedContainerColor = tvTransparent
                ),
                scale = ClickableSurfaceDefaults.scale(focusedScale = 1.2f),
                border = ClickableSurfaceDefaults.border(
                    focusedBorder = Border(
                        border = BorderStroke(
                            width = 3.dp,
                            color = tvBorderFocused
                        ),
                        shape = CircleShape
                    )
                )
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon takes half the button, e.g. 24.dp inside the default 48.dp.
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = label,
                        modifier = Modifier.size(buttonSize / 2)
                    )
                }
            }
            if (isFocused) {
                // Composed only while focused, so the label is the second measurable only then.
                Text(
                    text = label,
                    color = tvTextPrimary,
                    fontSize = 12.sp,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    ) { measurables, constraints ->
        // The label is placed centered below the button without adding to the layout size
        val buttonPlaceable = measurables[0].measure(constraints)
        // Unbounded constraints let the label keep its full single-line width even when it is
        // wider than the button.
        val labelPlaceable = measurables.getOrNull(1)?.measure(Constraints())
        // The reported size is the button alone, so showing the label never shifts neighbouring
        // items. The label overflows below instead.
        layout(buttonPlaceable.width, buttonPlaceable.height) {
            buttonPlaceable.placeRelative(0, 0)
            // The x offset is negative when the label is wider than the button. A 48px button with
            // an 80px label gives -16.
            labelPlaceable?.placeRelative(
                x = (buttonPlaceable.width - labelPlaceable.width) / 2,
                y = buttonPlaceable.height
            )
        }
    }
}

private val MAX_CONTROL_BUTTON_SIZE = 48.dp
