/*
 * Holds subscriptions with their click handler and draws them as one lazy-list item through
 * SubscriptionList, passing the handler on as onClick.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.ui.components.SubscriptionList

private class SubscriptionListItem(
    private val subscriptions: List<SubscriptionData>,
    private val onSubscriptionClicked: (SubscriptionData) -> Unit,
) {
    /**
     * As a LazyItemScope extension, this can only be called from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        SubscriptionList(
            subscriptions = subscriptions,
            onClick = onSubscriptionClicked,
        )
    }
}
