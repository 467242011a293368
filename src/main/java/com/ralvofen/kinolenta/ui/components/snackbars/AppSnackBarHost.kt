/*
 * Draws at most one custom snackbar, choosing the composable and its position from the runtime
 * type of the visuals. Streak rewards are centred. The promo-code, marking and common-fail kinds
 * sit at the top centre, and marking is also pushed down by a shared top padding.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Passing null for visuals leaves the box empty.
 */
@Composable
fun AppSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    visuals: AppSnackBarVisuals? = null
) {
    // fillMaxSize gives the inner align calls the whole area to position against; without it the
    // box would wrap its child and alignment would change nothing.
    Box(modifier = modifier.fillMaxSize()) {
        visuals?.let { visuals ->
            when (visuals) {
                is StreakRewardSnackBarData -> {
                    Box(Modifier.align(Alignment.Center)) {
                        StreamRewardSnackBar(data = visuals)
                    }
                }
                is PromoCodeCopiedSnackBarData -> {
                    Box(Modifier.align(Alignment.TopCenter)) {
                        PromoCodeCopiedSnackBar(data = visuals)
                    }
                }
                is PromoCodeFailSnackBarData -> {
                    Box(Modifier.align(Alignment.TopCenter)) {
                        PromoCodeFailSnackBar(data = visuals)
                    }
                }
                is MarkingSnackBarData -> {
                    // topPadding is read as a plain number and converted to dp here, so 56 places
                    // the snackbar 56 dp below the top edge.
                    Box(
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = SnackBarPaddingManager.topPadding.dp)
                    ) {
                        MarkingSnackBar(data = visuals)
                    }
                }
                is CommonFailSnackBarData -> {
                    Box(Modifier.align(Alignment.TopCenter)) {
                        CommonFailSnackBarContent(data = visuals)
                    }
                }
            }
        }
    }
}
