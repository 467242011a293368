/*
 * Draws a full-screen promotional banner. A dimmed backdrop holds an optional cropped image and a
 * close icon in the top-end corner. A column holds an optional title, subtitle and reward, an
 * action button and optional footer text. Taps go up through two callbacks: the close icon passes
 * the banner's id and the button passes its type, so the caller decides what dismissal and the
 * action do.
 */
package com.ralvofen.kinolenta.ui.components.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.BannerData
import com.ralvofen.kinolenta.domain.models.BannerType
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray200
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.ImageOption
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * Emits two sibling roots, the Box and the Column, with no shared container, so how they stack
 * depends on the parent layout the caller puts them in.
 */
@Composable
fun BannerContent(
    banner: BannerData,
    onDismiss: (Int) -> Unit,
    onAction: (BannerType) -> Unit
) {
    val context = LocalContext.current
    // The backdrop is gray1000 at 70% alpha. Its clickable is disabled and has no indication, so
    // it shows no ripple.
    Box(
        modifier = Modifier
            .background(gray1000.copy(alpha = 0.7f))
            .clickable(interactionSource = null, indication = null, enabled = false) { }
            .fillMaxSize()
    ) {
        // A null imageUrl skips both the image and its scrim, leaving only the 70% backdrop. The
        // preview below takes this path.
        banner.imageUrl?.let {
            ImageOption(
                modifier = Modifier
                    .fillMaxSize(),
                context = context,
                path = it,
                contentScale = ContentScale.Crop
            )
            // Adds a second scrim at 50% alpha that darkens the picture beneath the column's text.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(gray1000.copy(alpha = 0.5f))
            )
        }

        // The clickable comes before the padding, so the tap area includes the padding. It is 12 +
        // 32 = 44dp wide and 16 + 32 = 48dp tall, while the icon itself draws at 32dp. The icon
        // has no content description.
        Image(
            painter = painterResource(id = R.drawable.ic_banner_close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(textPrimary),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clickable { onDismiss(banner.id) }
                .padding(top = 16.dp, end = 12.dp)
                .size(32.dp)
        )
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
    ) {
        // Padding on an empty Spacer gives it 96dp of height, which sets the title's distance from
        // the top.
        Spacer(modifier = Modifier.padding(top = 96.dp))
        banner.title?.let {
            AutoText(
                text = it,
                color = textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.padding(top = 14.dp))
        banner.subtitle?.let {
            AutoText(
                text = it,
                color = gray200,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
        // This weighted spacer takes all leftover height and pushes the reward, button and footer
        // toward the bottom. A null optional text simply drops out, but the spacers around it
        // stay, so the fixed gaps remain.
        Spacer(Modifier.weight(1f))
        banner.reward?.let {
            AutoText(
                text = it,
                color = textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Unlike the other texts, buttonText is always shown. The click passes banner.type so the
        // caller can branch on the banner kind.
        BrandButton(
            text = banner.buttonText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            onClick = { onAction(banner.type) },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(48.dp)
        )
        Spacer(Modifier.height(12.dp))
        banner.additionalText?.let {
            AutoText(
                text = it,
                color = gray300,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Keeps a fixed 56dp gap below the footer, or below the button's 12dp spacer when
        // additionalText is null.
        Spacer(modifier = Modifier.height(56.dp))
    }
}

@Composable
@Preview
internal fun BannerContentPreview() {
    // Sample data fills every optional text but leaves imageUrl null, so the preview shows only
    // the plain dimmed backdrop.
    val banner = BannerData(
        id = 1,
        title = "Exclusive reward from Kinolenta",
        subtitle = "Discount on 1st month of bying subscribe",
        reward = "+50",
        buttonText = "Get",
        additionalText = "Restricted time 1h",
        imageUrl = null,
        type = BannerType.Rewards(1)
    )

    WithPreviewColors {
        BannerContent(banner = banner, onDismiss = {}, onAction = {})
    }
}
