/*
 * Renders subscription offers as a scrolling list whose height is capped, and renders one user
 * subscription as a 92dp banner card. The banner stacks three layers in one Box: a background
 * (either an image or a plain rounded fill), the expiry text at the top, and a bottom row with the
 * title and a price badge. Click handlers are lambdas with a receiver, so the clicked subscription
 * is passed to them as the receiver. Both previews wrap the composables in WithPreviewColors.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.ui.theme.gray400
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.buttonSecondary
import com.ralvofen.kinolenta.ui.theme.utils.textOfferSecondary
import com.ralvofen.kinolenta.ui.theme.utils.textWhite
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun SubscriptionList(
    modifier: Modifier = Modifier,
    subscriptions: List<SubscriptionData>,
    onClick: (SubscriptionData.() -> Unit)? = null
) {
    Column {
        // The 256dp height cap comes before the caller's modifier in the chain, so the caller can
        // add its own constraints after it. The outer Column takes no modifier.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 256.dp)
                .then(modifier),
        ) {
            // The index is ignored here. Each card takes the full width, with 6dp of vertical
            // padding.
            itemsIndexed(
                items = subscriptions
            ) { _, subscription ->
                SubscriptionCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    subscription = subscription,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
fun UserSubscriptionCard(
    subscription: UserSubscriptionData,
    onClick: (UserSubscriptionData.() -> Unit)?
) {
    // The lambda is keyed on both onClick and subscription, so it is rebuilt only when one of them
    // changes. When onClick is null, the card can still be clicked, but the click does nothing.
    val onClickAction = remember(onClick, subscription) {
        {
            // invoke(subscription) passes the subscription as the receiver of the extension
            // lambda.
            onClick?.invoke(subscription)
            // The safe call returns Unit?, so this explicit Unit gives the lambda the () -> Unit
            // type that clickable needs.
            Unit
        }
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(92.dp)
        .clickable(onClick = onClickAction)) {
        // When there is no image URL, a rounded box filled with buttonSecondary covers the same
        // bounds.
        if (subscription.imageUrl != null) {
            AsyncImage(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(8.dp)),
                model = subscription.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                // Inactive subscriptions (no auto-renew) are dimmed with a gray tint
                colorFilter = if (!subscription.autoRenew) {
                    ColorFilter.tint(gray400.copy(alpha = 0.7f), BlendMode.SrcAtop)
                } else {
                    // Auto-renewing subscriptions get a lighter 20% textPrimary tint. SrcAtop
                    // applies the tint only where the image has drawn pixels.
                    ColorFilter.tint(textPrimary.copy(alpha = 0.2f), BlendMode.SrcAtop)
                }
            )
        } else {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(buttonSecondary)
                    .matchParentSize()
            )
        }
        // The paddings add up: 12dp + 10dp = 22dp at the start, 12dp at the end and 10dp at the
        // top. The Box's default alignment places this text at the top-left.
        AutoText(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .padding(start = 10.dp)
                .padding(top = 10.dp),
            text = stringResource(R.string.subscription_list_period, subscription.expiresAt),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = textPrimary,
        )
        // This Row fills the whole card and aligns its children to the bottom, so the title and
        // the price sit 10dp above the lower edge.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // The start padding adds up to 22dp, the same as the expiry text above, so the two
            // texts line up.
            AutoText(
                modifier = Modifier.padding(start = 10.dp),
                text = subscription.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = textPrimary,
            )
            // The weighted Spacer takes up the leftover width, which pushes the price badge to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .background(color = textOfferSecondary, shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                AutoText(
                    text = subscription.price,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = textWhite,
                )
            }
        }
    }
}

@Composable
@Preview
fun SubscriptionListPreview() {
    WithPreviewColors {
        SubscriptionList(
            subscriptions = SubscriptionData.getTestList(),
        )
    }
}

@Composable
@Preview
fun UserSubscriptionCardPreview() {
    WithPreviewColors {
        Box(modifier = Modifier.fillMaxSize()) {
            // The preview gives an empty onClick, so the card can be clicked but nothing happens.
            UserSubscriptionCard(
                subscription = UserSubscriptionData.stub,
                onClick = {},
            )
        }
    }
}
