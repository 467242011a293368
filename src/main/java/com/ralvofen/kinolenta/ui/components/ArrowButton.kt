/*
 * Draws a full-width tappable row with a text label on the left and a right-pointing arrow icon at
 * the far edge, calling the handler when any part of the row is tapped.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.textPrimary

@Composable
fun ArrowButton(
    title: String,
    onClick: () -> Unit = {}
) {
    // The click modifier sits on the whole row, so taps on the label, the gap or the arrow all
    // fire onClick; the default handler does nothing.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        AutoText(
            text = title,
            modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
            color = textPrimary,
            fontSize = 16.sp
        )

        // The weighted spacer takes all leftover width, pushing the arrow to the right edge.
        Spacer(Modifier.weight(1f))

        // With a null content description, accessibility services treat the arrow as decorative.
        Image(
            painter = painterResource(id = R.drawable.ic_profile_arrow_right),
            contentDescription = null
        )
    }
}

@Preview
@Composable
private fun ArrowButtonPreview() {
    ArrowButton("Заголовок")
}
