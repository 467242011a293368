/*
 * Keeps one ready-made composable lambda that renders MarkingSnackBar with fixed sample data: an
 * empty id, Long duration and text containing a line break.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable

object ComposableSingletonsMarkingSnackBar {
    internal val lambda1120414610: @Composable () -> Unit =
        @Composable {
            MarkingSnackBar(
                data = MarkingSnackBarData(
                    id = "",
                    duration = SnackbarDuration.Long,
                    text = "BLAH BLAH \n BLAH BLAH"
                )
            )
        }
}
