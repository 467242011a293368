/*
 * Draws one coin package as a grid cell: the entry is looked up by index, and its coin, bonus,
 * price and bonus-percent fields are handed to CoinPackageCard.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvofen.kinolenta.domain.models.CoinPackageData

private class CoinPackageItem(
    private val items: List<CoinPackageData>,
    private val onPackageClicked: (CoinPackageData) -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        val coins = item.coins
        val bonus = item.bonusCoins
        val price = item.price
        val bonusPercent = item.bonusPercent
        // Keyed on both the callback and the item, so recomposition reuses the same click lambda
        // until either one changes.
        val onClick = remember(onPackageClicked, item) {
            { onPackageClicked(item) }
        }
        CoinPackageCard(
            coins = coins,
            bonus = bonus,
            price = price,
            bonusPercent = bonusPercent,
            onClick = onClick,
        )
    }
}
