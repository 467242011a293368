/*
 * Renders a dismissible referral promotion card from a MiniBannerData: an image, a title, a reward
 * amount with a coin icon and a subtitle, stacked in a rounded box whose background fades from the
 * banner's color down to a dark gray, with a tinted close icon below the card. The banner's
 * gradient string sets the top color when present; otherwise the theme's brand600 is used. The
 * caller supplies onDismiss, which is called only when the close icon is tapped, and the
 * composable holds no state of its own. A preview shows sample data inside WithPreviewColors.
 */
package com.ralvofen.kinolenta.ui.components.banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.MiniBannerData
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow600
import com.ralvofen.kinolenta.ui.utils.ImageOption
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun ReferralBannerContent(banner: MiniBannerData, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else, so a non-null gradient that does not parse fails composition. For
        // example, "#FF8360CA" becomes an opaque color.
        val color = if (banner.gradient != null) Color(android.graphics.Color.parseColor(banner.gradient)) else brand600

        // Modifier order matters here: the 36dp horizontal padding is applied before clip and
        // background, so the gradient card is inset from the screen edges. The bottom padding
        // comes after the background, so it leaves 28dp of gradient below the subtitle.
        Box(
            Modifier
                .padding(horizontal = 36.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    brush = Brush.verticalGradient(
                        listOf(color, PreviewColors.gray1000)
                    )
                )
                .padding(bottom = 28.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The image fills the available width and takes a height equal to that width
                // divided by 1.4. For example, an area 280dp wide gets an image 200dp tall.
                ImageOption(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .padding(horizontal = 12.dp)
                        .aspectRatio(1.4f)
                        .fillMaxWidth(),
                    context = context,
                    path = banner.imageUrl,
                )

                // Vertical padding of 4dp on an empty Spacer makes an 8dp gap.
                Spacer(Modifier.padding(vertical = 4.dp))

                AutoText(
                    banner.title,
                    color = textPrimary,
                    textAlign = TextAlign.Center,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.padding(vertical = 4.dp))

                // Places the reward amount and the coin icon on one line, centered vertically.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    AutoText(
                        banner.reward,
                        modifier = Modifier.padding(end = 4.dp),
                        fontSize = 28.sp,
                        color = yellow600,
                        fontWeight = FontWeight.Bold
                    )

                    Image(
                        painter = painterResource(R.drawable.ic_coin),
                        null,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(24.dp)
                    )
                }

                Spacer(Modifier.padding(vertical = 4.dp))

                AutoText(
                    banner.subtitle,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = textPrimary,
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                )
            }
        }

        // clickable comes before padding and size, so the tap target covers both the 16dp top
        // padding and the 44dp icon. The contentDescription is null, so the icon has no
        // accessibility label.
        Image(
            painter = painterResource(R.drawable.ic_banner_close), null,
            modifier = Modifier
                .clickable {
                    onDismiss()
                }
                .padding(top = 16.dp)
                .size(44.dp),
            colorFilter = ColorFilter.tint(textPrimary)
        )
    }
}

@Preview
@Composable
fun ReferralBannerContentPreview() {
    WithPreviewColors {
        // The trailing lambda is onDismiss and does nothing in the preview. The non-null gradient
        // exercises the parseColor branch.
        ReferralBannerContent(
            MiniBannerData(
                imageUrl = "",
                reward = "120",
                subtitle = "За приглашения друзей деньги не платим, а чарики на счет насыпем",
                title = "Закидывай друзей чариками",
                gradient = "#FF8360CA",
                type = "0"
            )
        ) {}
    }
}
