/*
 * Holds one reusable composable lambda that shows SubscriptionOfferContent with a fixed 30-day,
 * one-ruble offer label and a click handler that does nothing, so every caller shares the same
 * instance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember

object `ComposableSingletons$KinolentaSubscriptionOfferDialogKt` {
    /**
     * The unchecked cast exposes the lambda as a plain Function2 of Composer and Int. The fixed
     * key identifies its group.
     */
    @Suppress("UNCHECKED_CAST")
    internal val oneRubleOfferContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 601265790,
        tracked = false,
        block = @Composable {
            // Remembered no-op click handler, so SubscriptionOfferContent does not see a new
            // lambda on each recomposition.
            val onClick = remember { {} }
            SubscriptionOfferContent("Оформить на 30 дней за 1 рубль", onClick)
        },
    ) as Function2<Composer, Int, Unit>
}
