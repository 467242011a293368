/*
 * Binds one coin package to a click callback, so invoking it reports that package.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.CoinPackageData

internal class CoinPackageClickAction(
    private val onPackageClicked: (CoinPackageData) -> Unit,
    private val item: CoinPackageData,
) : () -> Unit {
    override fun invoke() {
        onPackageClicked(item)
    }
}
