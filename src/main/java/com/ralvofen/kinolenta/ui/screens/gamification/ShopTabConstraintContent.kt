/*
 * Composes the shop tab inside a constraint layout scope: a balance heading, a row with a coin
 * icon and the balance number, a VIP image, and a subscriptions title. Each run first writes the
 * content tracker, marks the composition source as Content if it is still Unknown, resets the
 * scope and creates four fresh refs. Each constraint block is remembered, and blocks that depend
 * on another ref are keyed on that ref. After composition is applied, a side effect hands the
 * scope, the start and end states and the channel to shopTabSideEffectBlock.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import kotlinx.coroutines.channels.Channel

/**
 * Implements a composable lambda, so an instance can be passed wherever composable content is
 * expected; start, end and channel are only forwarded to the side effect.
 */
class ShopTabConstraintContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val balance: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val constraintLayoutScope = this.scope
        val contentTracker = contentTracker
        // Writing the tracker marks that content ran; whether readers such as a measure pass are
        // invalidated depends on the state's equality policy.
        contentTracker.value = Unit
        // Only the Unknown state is upgraded, so a source already set to something else is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset comes before createRefs so every composition builds its refs from a cleared scope.
        constraintLayoutScope.reset()
        // Destructuring takes the first four refs from createRefs, in declaration order.
        val (
            componentBalanceStart,
            componentBalanceRow,
            componentVip,
            componentSubscriptions
        ) = constraintLayoutScope.createRefs()
        val modifierBalanceStart = Modifier.padding(top = 8.dp)
        // Unkeyed remember keeps the same block object for as long as this content stays in
        // composition.
        val constrainObjectBalanceStart = remember { balanceStartConstraint }

        AutoText(
            modifier = with(constraintLayoutScope) {
                modifierBalanceStart.constrainAs(
                    ref = componentBalanceStart,
                    constrainBlock = constrainObjectBalanceStart,
                )
            },
            text = stringResource(R.string.gamification_screen_balance),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        val modifierBalanceRow = Modifier.padding(top = 12.dp)
        // Keying on the heading ref rebuilds the row's block whenever createRefs yields a new
        // heading ref.
        val constrainObjectBalanceRow = remember(componentBalanceStart) {
            balanceRowConstraint(componentBalanceStart = componentBalanceStart)
        }

        Row(
            modifier = with(constraintLayoutScope) {
                modifierBalanceRow.constrainAs(
                    ref = componentBalanceRow,
                    constrainBlock = constrainObjectBalanceRow,
                )
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null content description leaves the coin icon out of accessibility, since the number
            // beside it carries the meaning.
            Image(
                painter = painterResource(R.drawable.ic_coin),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp)
            )
            // The balance is shown raw, with no grouping; for example, 1250 appears as "1250".
            AutoText(
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                text = balance.toString(),
                color = textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The VIP image has a fixed size of 176 by 112 dp, and its constraint block is remembered
        // inline.
        Image(
            painter = painterResource(R.drawable.ic_gamification_vip),
            contentDescription = null,
            modifier = with(constraintLayoutScope) {
                Modifier
                    .height(112.dp)
                    .width(176.dp)
                    .constrainAs(
                        ref = componentVip,
                        constrainBlock = remember { vipConstraint },
                    )
            }
        )
        // Unlike the other children, the title has no padding of its own.
        val modifierSubscriptions = Modifier
        val constrainObjectSubscriptions = remember(componentVip) {
            subscriptionsConstraint(componentVip = componentVip)
        }

        AutoText(
            modifier = with(constraintLayoutScope) {
                modifierSubscriptions.constrainAs(
                    ref = componentSubscriptions,
                    constrainBlock = constrainObjectSubscriptions,
                )
            },
            text = stringResource(R.string.gamification_screen_subscriptions_title),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // SideEffect runs after each successful composition, so the handler sees this run's scope
        // and states.
        SideEffect {
            shopTabSideEffectBlock(
                this.scope,
                this.start,
                this.end,
                this.channel
            )
        }
    }

}
