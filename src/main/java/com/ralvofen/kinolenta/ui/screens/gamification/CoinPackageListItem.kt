/*
 * Holds coin packages with their click handler and draws them as one lazy-list item through
 * CoinPackageList.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvofen.kinolenta.domain.models.CoinPackageData

private class CoinPackageListItem(
    private val packages: List<CoinPackageData>,
    private val onPackageClicked: (CoinPackageData) -> Unit,
) {
    /**
     * As a LazyItemScope extension, this can only be called from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        CoinPackageList(
            packages = packages,
            onPackageClicked = onPackageClicked,
        )
    }
}
