/*
 * Draws a tappable 52dp-high subscription row. It shows the subscription's image cropped behind
 * the content, or a plain rounded fill when there is no image. The title sits on the left and the
 * price badges are pushed to the right. With a discount percent it adds a "-N%" badge and shows
 * the discounted price; without one it shows only the regular price badge.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.backgroundBrand
import com.ralvofen.kinolenta.ui.theme.utils.buttonSecondary
import com.ralvofen.kinolenta.ui.theme.utils.textOfferSecondary
import com.ralvofen.kinolenta.ui.theme.utils.textWhite
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun SubscriptionCard(subscription: SubscriptionData, onClick: ((SubscriptionData) -> Unit)?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable {
                // The clickable modifier is applied whether or not onClick is null, so with a null
                // callback a tap does nothing; otherwise the same subscription object is handed
                // back.
                onClick?.invoke(subscription)
            }
    ) {
        // The fallback after ?: runs only when imageUrl is null, because the let block returns a
        // non-null Unit once the image is emitted.
        subscription.imageUrl?.let { imageUrl ->
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        }?: run {
            // matchParentSize makes the fallback take the Box's full width and 52dp height without
            // taking part in measuring the Box.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(buttonSecondary)
                    .matchParentSize())
        }

        // The title and the badge group share one vertically centred row, inset 12dp from both
        // card edges.
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            AutoText(
                subscription.title,
                modifier = Modifier.padding(start = 10.dp),
                color = textPrimary,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp
            )

            // This inner row fills whatever width is left after the title, so the badges can be
            // right-aligned within it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all the leftover width and pushes the badges against
                // the end edge.
                Spacer(Modifier.weight(1f))

                if (subscription.discountPercent != null) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .background(
                                backgroundBrand,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // String concatenation turns, for example, a discountPercent of 20 into
                        // "-20", which becomes "-20%" below.
                        val disc = "-" + subscription.discountPercent
                        AutoText(
                            disc + "%",
                            color = textWhite,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                // The price badge is always drawn, with or without a discount.
                Box(
                    modifier = Modifier
                        .background(
                            textOfferSecondary,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The discount percent decides which amount is shown: when it is null the
                    // regular price appears, and otherwise the discountPrice appears, so both
                    // discount fields are expected to be set together.
                    AutoText(
                        if (subscription.discountPercent == null) subscription.price else subscription.discountPrice,
                        color = textWhite,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

@FreeAppPreview
@Composable
private fun SubscriptionCard_Preview() {
    WithPreviewColors {
    }
}
