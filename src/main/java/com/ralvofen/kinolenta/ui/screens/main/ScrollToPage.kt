/*
 * Suspends while the pager animates to the given page index.
 */
package com.ralvofen.kinolenta.ui.screens.main

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage(pagerState: PagerState, toIndex: Int) {
  pagerState.animateScrollToPage(toIndex)
}
