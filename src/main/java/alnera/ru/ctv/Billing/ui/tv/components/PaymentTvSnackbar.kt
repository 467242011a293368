/*
 * Draws a status message as a rounded row with an elevated background, holding a small tinted icon
 * followed by the message text. The variant is mapped twice, once to a color token for the tint
 * and once to a drawable, and both results feed the Image in the row. Three previews render one
 * variant each.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import alnera.ru.ctv.ui.kit.compose.tokens.backgroundElevated
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorIcon
import alnera.ru.ctv.ui.kit.compose.tokens.specialInfoIcon
import alnera.ru.ctv.ui.kit.compose.tokens.specialSuccessBackground
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview

/**
 * The caller's modifier is applied first, so its own size or padding wraps the row's fill, clip,
 * background and padding.
 */
@Composable
fun PaymentTvSnackbar(
    text: String,
    variant: PaymentTvSnackbarVariant,
    modifier: Modifier = Modifier,
) {
    // Success takes the success background token rather than an icon token, while Info and Error
    // take their icon tokens.
    val iconTint = when (variant) {
        PaymentTvSnackbarVariant.Info -> specialInfoIcon
        PaymentTvSnackbarVariant.Error -> specialErrorIcon
        PaymentTvSnackbarVariant.Success -> specialSuccessBackground
    }
    // Info and Error share one notice drawable and differ only by the tint above.
    val iconRes = when (variant) {
        PaymentTvSnackbarVariant.Info,
        PaymentTvSnackbarVariant.Error -> alnera.ru.ctv.R.drawable.ic_snackbar_notice

        PaymentTvSnackbarVariant.Success -> alnera.ru.ctv.R.drawable.ic_snackbar_success
    }

    // Clip comes before background so the fill gets the 16dp corners, and padding comes after so
    // the 20dp and 16dp insets sit inside the filled area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundElevated)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(iconTint),
        )
        Text(
            text = text,
            color = textPrimary,
            fontSize = 15.sp,
        )
    }
}

@Composable
@Preview
private fun PaymentTvSnackbar_Info_Preview() {
    CtvColorsPreview { PaymentTvSnackbar(text = "Код не был отправлен", variant = PaymentTvSnackbarVariant.Info) }
}

@Composable
@Preview
private fun PaymentTvSnackbar_Error_Preview() {
    CtvColorsPreview { PaymentTvSnackbar(text = "Ошибка сервиса", variant = PaymentTvSnackbarVariant.Error) }
}

@Composable
@Preview
private fun PaymentTvSnackbar_Success_Preview() {
    CtvColorsPreview { PaymentTvSnackbar(text = "Счет успешно обновлен", variant = PaymentTvSnackbarVariant.Success) }
}
