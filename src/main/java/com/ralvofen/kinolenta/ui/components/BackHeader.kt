/*
 * Draws a full-width header bar holding a left-arrow icon and a one-line title centred across the
 * bar. The whole bar, not just the arrow, is one click target that calls onBackClick. The
 * background, font size and weight can be set by the caller, while the icon tint and text colour
 * always come from the theme values. A private preview renders the bar with a sample title.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.headerColor
import com.ralvofen.kinolenta.ui.theme.iconPrimary
import com.ralvofen.kinolenta.ui.theme.textPrimary

/**
 * With the default onBackClick, tapping the bar does nothing.
 */
@Composable
fun BackHeader(
    modifier : Modifier = Modifier,
    title : String = "",
    fontSize : TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.SemiBold,
    color: Color = headerColor,
    onBackClick: () -> Unit = {}
){
    Row(
        modifier = modifier.fillMaxWidth().background(color)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onBackClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter =  painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier.padding(start=8.dp, top=8.dp, end=0.dp, bottom=8.dp).size(24.dp),
            colorFilter = ColorFilter.tint(iconPrimary)
        )
        Box(
            modifier = Modifier.fillMaxWidth().padding(0.dp, 0.dp, end = 32.dp, bottom = 0.dp),
            contentAlignment = Alignment.Center
        ) {
            AutoText(
                text = title,
                color = textPrimary,
                fontSize = fontSize,
                fontWeight = fontWeight,
                maxLines = 1,
            )
        }
    }
}

/**
 * This annotation renders the preview in both light and dark themes.
 */
@PreviewLightDark()
@Composable
private fun BackHeaderPreview() {
    BackHeader(
        title = "Заголовок"
    )
}
