/*
 * Shows subscription-only titles and the subscriptions on sale in a fully expanded bottom sheet.
 * The sheet turns the paging flow into LazyPagingItems and passes them, with the subscriptions, to
 * the content composable. That composable draws a horizontal row of title cards and, for users who
 * are not premium, the subscription list. The sheet always passes isCurrentUserPremium = false, so
 * there the list is always shown. Picking a subscription reports it and then dismisses the sheet.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.SubscriptionList
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.textPrimary
import kotlinx.coroutines.flow.Flow

/**
 * Offer sheet for titles that only subscribers can watch: a row of such titles above the
 * subscriptions on sale. Choosing a subscription is passed up; the sheet does not buy itself.
 */
@Composable
fun SubscriptionOnlyTitlesDialog(
    titlesFlow: Flow<PagingData<TitleData>>,
    subscriptions: List<SubscriptionData>,
    onSubscriptionClick: (SubscriptionData) -> Unit,
    onDismiss: () -> Unit,
) {
    // collectAsLazyPagingItems collects the flow for this composition. Pages load according to
    // which indices the row below reads.
    val titles = titlesFlow.collectAsLazyPagingItems()
    // skipPartiallyExpanded opens the sheet straight at full height. Swiping it away or tapping
    // outside calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = gray1000,
    ) {
        SubscriptionOnlyTitlesContent(
            titles = titles,
            subscriptions = subscriptions,
            isCurrentUserPremium = false,
            onSubscriptionClick = onSubscriptionClick,
            onSubDialogDismiss = onDismiss,
        )
    }
}

@Composable
fun SubscriptionOnlyTitlesContent(
    titles: LazyPagingItems<TitleData>,
    subscriptions: List<SubscriptionData>,
    isCurrentUserPremium: Boolean,
    onSubscriptionClick: (SubscriptionData) -> Unit,
    onSubDialogDismiss: () -> Unit,
) {
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        AutoText(
            text = stringResource(R.string.gamification_screen_subscriptions_title),
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        LazyRow(Modifier.heightIn(max = 200.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reading titles[index] lets Paging fetch more pages as the row scrolls. A null entry
            // is a placeholder that hasn't loaded yet, and it draws nothing. Keys come from the
            // title ids.
            items(titles.itemCount, key = titles.itemKey { it.id }) { index ->
                titles[index]?.let { title ->
                    TitleContentItem(context = context, titleData = title, onClick = { _, _ -> })
                }
            }
        }
        if (!isCurrentUserPremium) {
            // Inside the lambda, this is the tapped SubscriptionData. It is reported first, and
            // then the sheet is asked to close.
            SubscriptionList(subscriptions = subscriptions) {
                onSubscriptionClick(this)
                onSubDialogDismiss()
            }
        }
    }
}
