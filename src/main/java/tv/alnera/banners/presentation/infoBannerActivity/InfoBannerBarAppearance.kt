package tv.alnera.banners.presentation.infoBannerActivity

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat

// Switches status and navigation bar icons between light and dark appearance.
internal fun Activity.applyBarAppearance(decorView: View, lightBars: Boolean) {
    // Both bars always get the same appearance; true means dark icons for light backgrounds.
    val controller = WindowCompat.getInsetsController(window, decorView)

    controller.isAppearanceLightStatusBars = lightBars
    controller.isAppearanceLightNavigationBars = lightBars
}
