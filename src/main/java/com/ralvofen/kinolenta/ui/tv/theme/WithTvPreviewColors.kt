/*
 * Wraps content in ProvideTvColors with TvPreviewColors, so LocalTvColors reads inside it succeed.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.runtime.Composable

@Composable
fun WithTvPreviewColors(
    content: @Composable () -> Unit
) {
    ProvideTvColors(colors = TvPreviewColors, content = content)
}
