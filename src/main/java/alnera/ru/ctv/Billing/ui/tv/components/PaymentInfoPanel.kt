/*
 * Draws a payment summary block: a header row with a caller-supplied icon and a title, then an
 * amount line and a plan line. Callers pass ready-made strings, and the panel only places them
 * into localized string resources with fixed sizes and colors. It holds no state of its own.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary

/**
 * The icon is a slot drawn before the title. Amount, planName and planDuration are not formatted
 * here, only substituted into string resources, so any units or wording must already be part of
 * them.
 */
@Composable
fun PaymentInfoPanel(
    icon: @Composable () -> Unit,
    title: String,
    planName: String,
    planDuration: String,
    amount: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(22.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The slot decides the icon's size; the row centers it vertically against the 24 sp
            // title, 6 dp away.
            icon()
            Text(
                text = title,
                color = textPrimary,
                fontSize = 24.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.tv_payment_amount_label),
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
                // Amount fills the value resource's placeholder and is drawn in the accent color,
                // unlike the label before it.
                Text(
                    text = stringResource(R.string.tv_payment_amount_value, amount),
                    color = textAccent,
                    fontSize = 18.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
            }
            // PlanName and planDuration are positional format arguments, so their order must match
            // the resource's placeholders.
            Text(
                text = stringResource(R.string.tv_sbp_plan_label, planName, planDuration),
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
            )
        }
    }
}

@Preview(backgroundColor = 0xFF090D1B)
@Composable
private fun PaymentInfoPanel_Preview() {
    CtvColorsPreview {
        // The sample values carry their own units, as the panel expects already-formatted text.
        PaymentInfoPanel(
            icon = { Icon(painterResource(R.drawable.ic_credit_card), null) },
            title = "payment.example",
            planName = "Тестовый тариф",
            planDuration = "на 30 дней",
            amount = "30 рублей"
        )
    }
}
