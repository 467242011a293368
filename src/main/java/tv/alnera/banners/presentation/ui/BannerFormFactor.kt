/*
 * Maps a TV flag and the current screen configuration to a FormFactor: the TV flag always wins,
 * and otherwise only extra-large screens count as tablets.
 */
package tv.alnera.banners.presentation.ui

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun rememberBannerFormFactor(isTv: Boolean): FormFactor {
    val config = LocalConfiguration.current
    return if (isTv) {
        FormFactor.TV
    } else {
        // The mask keeps only the size bits, and the test is strictly greater than LARGE. A LARGE
        // layout therefore yields MOBILE, and only XLARGE yields TABLET.
        val isTablet = (config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE
        if (isTablet) FormFactor.TABLET else FormFactor.MOBILE
    }
}
