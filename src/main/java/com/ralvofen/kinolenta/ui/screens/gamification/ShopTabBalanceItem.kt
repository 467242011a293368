/*
 * Renders the shop tab's balance block as one lazy list item. A bold balance label sits at the top
 * left, with a coin icon and the numeric balance below it. A large VIP illustration is pinned to
 * the top right, and a subscriptions heading sits under that illustration. A ConstraintLayout
 * places each piece: the label hangs from the parent's top, the balance row from the label's
 * bottom, and the heading from the image's bottom.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary

/**
 * Holds only the coin count. It is shown through toString with no formatting, so zero renders as
 * "0" and a negative value keeps its minus sign.
 */
internal class ShopTabBalanceItem(private val balance: Int) {
    @Composable
    operator fun LazyItemScope.invoke() {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // One reference for each directly constrained child. The coin image and the number
            // inside the Row need none, because the Row lays them out itself.
            val (balanceLabel, balanceRow, vipImage, subscriptionsTitle) = createRefs()
            AutoText(
                text = stringResource(R.string.gamification_screen_balance),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .constrainAs(
                        ref = balanceLabel,
                        constrainBlock = {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                    ),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // Linked to the label's bottom, so the row starts 12dp below the label, which itself
            // carries 8dp of top padding.
            Row(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .constrainAs(
                        ref = balanceRow,
                        constrainBlock = {
                            top.linkTo(balanceLabel.bottom)
                            start.linkTo(parent.start)
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decorative icon with no content description. Its 4dp end padding plus the
                // number's 4dp start padding leaves 8dp between the coin and the digits.
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(16.dp)
                )
                AutoText(
                    text = balance.toString(),
                    modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                    color = textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Anchored only to the parent's top and end, independent of the left column, so it
            // shares vertical space with the label and the balance row.
            Image(
                painter = painterResource(R.drawable.ic_gamification_vip),
                contentDescription = null,
                modifier = Modifier
                    .height(112.dp)
                    .width(176.dp)
                    .constrainAs(
                        ref = vipImage,
                        constrainBlock = {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                    ),
            )
            // Linked to the image's bottom rather than the balance row. The heading therefore
            // starts at least 112dp down, the image's height, whatever the left column's height
            // is.
            AutoText(
                text = stringResource(R.string.gamification_screen_subscriptions_title),
                modifier = Modifier.constrainAs(
                    ref = subscriptionsTitle,
                    constrainBlock = {
                        top.linkTo(vipImage.bottom)
                        start.linkTo(parent.start)
                    }
                ),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
