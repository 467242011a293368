/*
 * Provides two Material 3 button composables in the app's brand styling, plus previews of each.
 * BrandButton paints either a flat background color or, when a brush is given, a transparent
 * button whose inner Box draws the brush. BrandImageButton places a 20dp icon and a single-line
 * bold title in a row, and textFirst picks their order. Both pass their text to AutoText, and each
 * preview wraps its button in WithPreviewColors.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.feedWatchNowTextColor
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun BrandButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    brush: Brush? = null,
    backgroundColor: Color = brand600,
    textColor: Color = feedWatchNowTextColor,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    shape: Shape = RoundedCornerShape(12.dp),
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
    onClick: () -> Unit
) {
    // With a brush, the container is transparent in both the enabled and disabled states, so the
    // Box's brush shows through. A disabled brush button then dims only its text, to half alpha.
    // Content padding drops to zero so the brush reaches the button's edges. The caller's
    // contentPadding is applied inside the Box instead.
    Button(
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (brush != null) Color.Transparent else backgroundColor,
            contentColor = textColor,
            disabledContainerColor = if (brush != null) Color.Transparent else backgroundColor.copy(alpha = 0.5f),
            disabledContentColor = textColor.copy(alpha = 0.5f)
        ),
        contentPadding = if (brush != null) PaddingValues(0.dp) else contentPadding,
        onClick = onClick
    ) {
        if (brush != null) {
            // The Box fills the width and keeps ButtonDefaults' minimum size, so the brush covers
            // the full area the Button would give its content. Because background comes before
            // padding in the chain, the brush also fills the padded region rather than only the
            // text area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(
                        minWidth = ButtonDefaults.MinWidth,
                        minHeight = ButtonDefaults.MinHeight
                    )
                    .background(brush)
                    .padding(contentPadding),
                contentAlignment = Alignment.Center
            ) {
                AutoText(text, fontSize = fontSize, fontWeight = fontWeight)
            }
        } else {
            // Without a brush, the Button's own container color and contentPadding apply directly
            // around the text.
            AutoText(text, fontSize = fontSize, fontWeight = fontWeight)
        }
    }
}

@Composable
fun BrandImageButton(
    @DrawableRes resId: Int,
    fontSize: TextUnit = 12.sp,
    title: String = "",
    textFirst: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth(),
    backgroundColor: Color = brand600,
    onClick: () -> Unit = {},
) {
    // fillMaxWidth is appended to whatever modifier the caller passes, so this button always takes
    // the full width. All four colors equal backgroundColor, which makes the disabled state look
    // like the enabled one. The title therefore sets its own textPrimary color instead of
    // inheriting contentColor.
    Button(
        modifier = modifier.fillMaxWidth(),
        enabled = true,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonColors(
            contentColor = backgroundColor,
            containerColor = backgroundColor,
            disabledContentColor = backgroundColor,
            disabledContainerColor = backgroundColor
        ),
        onClick = { onClick() }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title takes weight 1f, so it fills whatever width the icon and the 8dp spacer
            // leave. For example, with the icon first, the title's 28dp end padding equals the
            // 20dp icon plus the 8dp spacer. Centered text then sits near the middle of the row.
            if (textFirst) {
                AutoText(
                    title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 20.dp),
                    color = textPrimary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.width(8.dp))
                Image(
                    painter = painterResource(resId),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            } else {
                Image(
                    painter = painterResource(resId),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(Modifier.width(8.dp))
                AutoText(
                    title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 28.dp),
                    color = textPrimary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Preview
@Composable
private fun BrandButtonPreview() {
    WithPreviewColors {
        // The trailing empty lambda is the onClick argument.
        BrandButton("Template") {}
    }
}

@Preview
@Composable
private fun BrandImageButtonPreview() {
    WithPreviewColors {
        // The empty trailing lambda fills onClick, and fontSize, textFirst and backgroundColor
        // keep their defaults, so the icon is drawn before the title.
        BrandImageButton(resId = R.drawable.item_kinolenta, title = "Template") {}
    }
}
