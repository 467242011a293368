/*
 * Previews ShowMoreButton alone, with an unmodified Modifier and a click handler that does
 * nothing.
 */
package com.ralvofen.kinolenta.ui.components.collections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun VerticalCollectionPreview() {
    ShowMoreButton(
        modifier = Modifier,
        onShowMoreClick = {  }
    )
}
