package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.gray600

/**
 * Round selection mark: a brand ring with a filled dot when selected, a grey ring otherwise. It
 * takes no click itself; the caller's modifier or row handles that.
 */
@Composable
fun BrandRadioButton(
    selected: Boolean,
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    // The ring is always 2.dp wide, whatever size is passed.
    Box(
        modifier = modifier
            .size(size)
            .border(2.dp, if (selected) brand600 else gray600, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            // At the default 20.dp the dot is 10.dp, leaving a 3.dp gap inside the 2.dp ring.
            Box(Modifier.size(size / 2).background(brand600, CircleShape))
        }
    }
}
