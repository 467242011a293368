/*
 * Draws the SBP logo drawable as a fixed 36 dp image; it takes no parameters and handles no
 * clicks.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import alnera.ru.ctv.R

@Composable
internal fun SbpPaymentLogo() {
    Image(
        painter = painterResource(R.drawable.ic_payment_sbp_logo),
        contentDescription = null,
        modifier = Modifier.size(36.dp),
    )
}
