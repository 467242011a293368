/*
 * Renders NoItemsSection with the coin icon, sample texts and a click handler that does nothing,
 * for previews.
 */
package com.ralvofen.kinolenta.ui.components.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvofen.kinolenta.R

/**
 * remember keeps the same empty click lambda across recompositions.
 */
internal val noItemsSectionContent: @Composable () -> Unit = {
    NoItemsSection(
        iconRes = R.drawable.ic_coin,
        title = "Здесь будет отображаться история покупок. Здесь будет отображаться история покупок",
        buttonTitle = "Узнать больше",
        onClick = remember { {} },
    )
}
