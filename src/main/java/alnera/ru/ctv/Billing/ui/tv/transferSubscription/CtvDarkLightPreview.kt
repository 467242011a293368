package alnera.ru.ctv.Billing.ui.tv.transferSubscription

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a TV screen twice, in the light and in the dark theme.
 */
@Preview(name = "Light", device = Devices.TV_1080p, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", device = Devices.TV_1080p, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class CtvDarkLightPreview
