/*
 * Holds a Compose preview lambda that renders BrandTvButton at full width with a click that does
 * nothing.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val brandTvButtonPreview: @Composable () -> Unit = {
    BrandTvButton("Смотреть сейчас", onClick = {}, modifier = Modifier.fillMaxWidth())
}
