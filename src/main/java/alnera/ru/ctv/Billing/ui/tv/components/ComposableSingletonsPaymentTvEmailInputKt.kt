/*
 * Holds one composable lambda that stacks two PaymentTvEmailInput instances 12 dp apart, so the
 * default look and the error look can be compared side by side. Both get fixed email values and
 * empty callbacks, so typing or pressing next changes nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorAccentSubtle
import alnera.ru.ctv.ui.kit.compose.tokens.specialErrorBorder
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textTertiary

internal val EmailInputPreview: @Composable (() -> Unit) = @Composable {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Empty email with the accent border and surface background shows the default state.
        PaymentTvEmailInput(
            email = "",
            placeholder = "example@mail.com",
            onEmailChanged = {},
            onImeNext = {},
            textColor = textPrimary,
            placeholderColor = textTertiary,
            borderColor = textAccent,
            backgroundColor = backgroundSurface,
        )

        // The error look comes only from the specialError border and background tokens passed with
        // this malformed email, because the colours are supplied by the caller.
        PaymentTvEmailInput(
            email = "wrong-email",
            placeholder = "example@mail.com",
            onEmailChanged = {},
            onImeNext = {},
            textColor = textPrimary,
            placeholderColor = textTertiary,
            borderColor = specialErrorBorder,
            backgroundColor = specialErrorAccentSubtle,
        )
    }
}
