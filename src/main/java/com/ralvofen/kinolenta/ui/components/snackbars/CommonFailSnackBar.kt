/*
 * Draws the generic failure snackbar as a rounded, brand-coloured card with a centred title above
 * a centred subtitle, both taken from a CommonFailSnackBarData. A preview builds that data from
 * string resources and renders it inside WithPreviewColors.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand700
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * Modifier order matters here. The outer horizontal padding insets the card from the screen edges.
 * Clip comes before background so the brand700 fill takes the 20dp rounded corners. The last
 * padding insets the text inside the card. The children are centred and spaced 4dp apart.
 */
@Composable
fun CommonFailSnackBarContent(data: CommonFailSnackBarData) = Column(
    modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(20.dp))
        .background(brand700)
        .padding(horizontal = 16.dp, vertical = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(4.dp)
) {
    AutoText(
        text = data.title,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        color = textPrimary
    )

    AutoText(
        text = data.subtitle,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        color = textPrimary
    )
}

@Preview
@Composable
fun CommonFailSnackBarContentPreview() {
    // The composable reads only title and subtitle, so the id and duration given here do not
    // change what is drawn.
    val data = CommonFailSnackBarData(
        id = "",
        duration = SnackbarDuration.Long,
        title = stringResource(R.string.snackbar_common_fail_title),
        subtitle = stringResource(R.string.snackbar_common_fail_subtitle)
    )
    WithPreviewColors {
        CommonFailSnackBarContent(data = data)
    }
}
