/*
 * Renders one lazy list item: an 8dp spacer, then a subscription card for the first stored
 * subscription, with the cancel callback passed through unchanged.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.ui.components.UserSubscriptionCard

internal class ShopTabSubscriptionItem(
    private val userSubscriptions: List<UserSubscriptionData>,
    private val onCancelSubscriptionClicked: (UserSubscriptionData) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(8.dp))
        // first() throws on an empty list, so at least one subscription must be supplied. Any
        // entries after the first are ignored.
        UserSubscriptionCard(userSubscriptions.first(), onCancelSubscriptionClicked)
    }
}
