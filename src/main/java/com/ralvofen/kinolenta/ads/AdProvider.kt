/*
 * Closed set of ad providers the app can choose between.
 */
package com.ralvofen.kinolenta.ads

import androidx.compose.runtime.Stable

@Stable
sealed interface AdProvider {
    data object Yandex : AdProvider
    data object Applovin : AdProvider
}
