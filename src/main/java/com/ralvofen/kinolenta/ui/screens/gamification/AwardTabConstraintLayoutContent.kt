/*
 * Builds the awards tab header in a ConstraintLayout: a bold balance caption over a
 * coin-and-amount row at the top start, a fixed 112 by 176 dp chest image at the top end, and a
 * daily-entry title over one gift card per streak day. The caption and the chest both anchor to
 * the parent top. The balance row hangs from the caption. The streak row hangs from the chest
 * bottom, and the title is pinned to the streak row, so the lower block follows the chest height
 * alone.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.constraintlayout.compose.ConstraintLayout

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.mirrorIfRtl

@Composable
fun AwardTabConstraintLayout(
    balance: Int,
    streaks: List<StreakDayData>,
    isRtl: Boolean,
    modifier: Modifier = Modifier,
) {

    ConstraintLayout(
        modifier = modifier,
    ) {

        // Five references, one per constrained child; each is bound exactly once through
        // constrainAs below.
        val (balanceLabel, balanceRow, chest, dailyTitle, streakRow) = createRefs()

        AutoText(
            text = stringResource(R.string.gamification_screen_balance),
            modifier = Modifier
                .padding(top = 8.dp)
                .constrainAs(balanceLabel) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .constrainAs(balanceRow) {
                    // The caption's bottom already includes its 8 dp top padding, so the amount
                    // starts 12 dp below the caption text.
                    top.linkTo(balanceLabel.bottom)
                    start.linkTo(parent.start)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp),
            )
            AutoText(
                text = balance.toString(),
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        Image(
            painter = painterResource(R.drawable.ic_gamification_chest),
            contentDescription = null,
            modifier = Modifier
                .mirrorIfRtl(isRtl)
                .height(112.dp)
                .width(176.dp)
                .constrainAs(chest) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
        )

        AutoText(
            text = stringResource(R.string.gamification_daily_entry_title),
            modifier = Modifier
                .constrainAs(dailyTitle) {
                    // The title has no top link. Its bottom meets the streak row's top, which is
                    // the chest's bottom, so it sits within the chest's vertical span on the start
                    // side, kept off the cards by the row's 12 dp top padding.
                    bottom.linkTo(streakRow.top)
                    start.linkTo(parent.start)
                },
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Row(
            modifier = Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .constrainAs(streakRow) {
                    top.linkTo(chest.bottom)
                    start.linkTo(parent.start)
                }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each day becomes a card of weight 1f in the full-width row, so seven days split the
            // width less six 8 dp gaps into seven equal parts; an empty list leaves only the row's
            // padding.
            streaks.fastForEach {
                GiftCard(
                    claimed = it.isClaimed,
                    rewardCoins = it.reward,
                    active = it.isToday,
                    dayNumber = it.dayNumber,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
