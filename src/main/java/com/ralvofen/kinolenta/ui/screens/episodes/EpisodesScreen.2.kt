package com.ralvofen.kinolenta.ui.screens.episodes

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.ErrorComponent
import com.ralvofen.kinolenta.ui.theme.feedWatchNowTextColor
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
private fun PlayerButton(
    @DrawableRes drawableRes: Int,
    text: String?,
    contentDescription: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .widthIn(min = 64.dp)
            .padding(top = 10.dp, bottom = 10.dp)
            .semantics {
                // The description sits on the whole clickable column, so accessibility services
                // announce the button once with this text instead of reading the icon and caption
                // separately.
                this.contentDescription = contentDescription
            }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no description of its own because the column's semantics already describe
        // the button.
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

        // The caption is shown only when there is text for it
        if (!text.isNullOrEmpty()) {
            AutoText(
                text = text,
                color = feedWatchNowTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
private fun ErrorSection(onRetry: () -> Unit) {
    // The box fills the available space so the error card is centred on the screen.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorComponent(
            modifier = Modifier.background(color = gray1000, shape = RoundedCornerShape(8.dp)),
            title = stringResource(id = R.string.error_title),
            subtitle = stringResource(id = R.string.error_text),
            buttonText = stringResource(id = R.string.error_retry_button_title),
            onButtonClick = onRetry
        )
    }
}

@Composable
@Preview
fun Preview_VideoPlayerContent() = WithPreviewColors {
    Column(Modifier.fillMaxSize()) {
        // Arguments are positional, so they must follow the parameter order of VideoPlayerContent.
        // Moving parameters of the same type there would silently shift these values rather than
        // fail to compile.
        VideoPlayerContent(
            "Викинги",
            2,
            400,
            "Милосердие викинга",
            false,
            {},
            false,
            {},
            "",
            false,
            false,
            false,
            false,
            0L,
            0L,
            false,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            false,
            false,
            emptyList(),
            false,
            { _, _ -> },
            1f,
            {},
            Modifier.widthIn(max = 300.dp)
        )
    }
}

@Composable
@Preview
private fun PreviewErrorSection() = WithPreviewColors {
    ErrorSection {}
}
