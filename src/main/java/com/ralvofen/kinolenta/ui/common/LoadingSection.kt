/*
 * Shows a brand-colored circular progress spinner centered in a full-width, padded area. The size
 * and strokeWidth parameters are plain Ints that are turned into dp values.
 */
package com.ralvofen.kinolenta.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun LoadingSection(
    modifier: Modifier = Modifier,
    size: Int = 24,
    strokeWidth: Int = 3
) {
    // Width and padding are added after the caller's modifier. The height comes from the spinner
    // plus padding, so the defaults give 24 + 2×16 = 56dp.
    Box(modifier = modifier
        .fillMaxWidth()
        .padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(size.dp),
            color = brand600,
            strokeWidth = strokeWidth.dp
        )
    }
}

@PreviewWithFixProxy
@Composable
private fun LoadingSectionPreview() {
    WithPreviewColors {
        // The defaults render a 24dp spinner with a 3dp stroke.
        LoadingSection()
    }
}
