/*
 * Declares a deprecated composition local whose default throws, so reading it needs a provider.
 */
package com.ralvofen.kinolenta.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

@Deprecated("")
val LocalAppColors: ProvidableCompositionLocal<AppColors> = compositionLocalOf<AppColors> {
    error("No AppColors provided")
}
