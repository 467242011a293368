/*
 * Renders an empty-state panel that stacks a tinted icon, a bold centered caption and a full-width
 * action button in the middle of its space. The caller supplies the drawable, both texts and the
 * click handler. The icon tint defaults to the tertiary icon color, can be replaced, or can be
 * turned off with null.
 */
package com.ralvofen.kinolenta.ui.components.sections

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.utils.iconTertiary
import com.ralvofen.kinolenta.ui.theme.utils.textTertiary
import com.ralvofen.kinolenta.ui.utils.PreviewLightNightDark
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * The default modifier fills the parent, so the Box centers content on the whole screen area
 * unless the caller passes a different size.
 */
@Composable
fun NoItemsSection(
    modifier: Modifier = Modifier.fillMaxSize(),
    @DrawableRes iconRes: Int,
    filter: ColorFilter? = ColorFilter.tint(iconTertiary),
    title: String,
    buttonTitle: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The 48.dp side padding also sets the button's width, since the button fills this column.
        // On a 360dp-wide box that leaves 264dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 48.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative, so the title text carries
            // the meaning. With 6.dp padding on each side, the 32.dp icon takes up 44dp.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp)
                    .size(32.dp),
                colorFilter = filter,
            )

            AutoText(
                text = title,
                modifier = Modifier.padding(top = 8.dp),
                color = textTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            // Padding comes before fillMaxWidth, so the 24.dp gap above the button does not reduce
            // its width.
            BrandButton(
                text = buttonTitle,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                onClick = { onClick() },
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}

/**
 * The preview relies on the default modifier and tint, so it shows the panel as most callers get
 * it.
 */
@PreviewLightNightDark
@Composable
private fun NoItemsSection_Preview() = WithPreviewColors {
    NoItemsSection(
        iconRes = R.drawable.ic_12,
        title = "There are currently no watched Movies",
        buttonTitle = "Add Movie",
        onClick = {},
    )
}
