/*
 * Draws a streak-reward snackbar body, a coin icon above a text line with the reward amount from
 * StreakRewardSnackBarData formatted into it, plus a design-time preview that feeds it sample
 * data.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.CC0B0B0D
import com.ralvofen.kinolenta.ui.theme.f2BC1A
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun StreamRewardSnackBar(data: StreakRewardSnackBarData) {
    // The rounded background sits behind both children, and with no fixed size the column wraps to
    // its widest child.
    Column(
        modifier = Modifier
            .background(CC0B0B0D, RoundedCornerShape(8.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes accessibility services skip the icon, leaving the text
        // below to carry the message.
        Image(
            painter = painterResource(R.drawable.ic_coin),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 18.dp)
                .width(48.dp)
                .height(48.dp)
        )
        // The string resource is a format pattern that String.format fills with data.reward using
        // the default locale, so reward 50 puts 50 into the placeholder.
        AutoText(
            text = String.format(stringResource(R.string.snackbar_streaks_title), data.reward),
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 24.dp),
            color = f2BC1A,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Preview
@Composable
private fun StreamRewardSnackBarPreview() {
    // Of these sample values, only reward changes what is drawn, here 50.
    val data =
        StreakRewardSnackBarData(
            id = "",
            duration = SnackbarDuration.Long,
            reward = 50
        )
    WithPreviewColors {
        StreamRewardSnackBar(data)
    }
}
