package com.ralvofen.kinolenta.ui.screens.main

import androidx.compose.foundation.pager.PagerState
import com.google.android.exoplayer2.ExoPlayer

/**
 * Реакция пейджера на закрепление страницы: на первой странице увеличивается счётчик страниц,
 * на остальных плеер ставится на паузу и таймер останавливается.
 */
internal suspend fun pagerSettledEffect(
    pagerState: PagerState,
    viewModel: MainViewModel,
    exoPlayer: ExoPlayer,
) {
    // Page 0 is the only page where the trailer keeps playing; any other settled page stops both
    // the player and its timer.
    if (pagerState.settledPage == 0) {
        viewModel.increasePageIndex()
    } else {
        exoPlayer.pause()
        viewModel.stopTimerWithLifecycle()
    }
}
