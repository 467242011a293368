/*
 * Holds one reusable composable lambda that shows KinolentaSubscriptionOfferTvDialog with a fixed
 * 30-day, 199 RUB offer. Both dialog actions are wired to handlers that do nothing, so every
 * caller shares the same instance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember

object `ComposableSingletons$KinolentaSubscriptionOfferTvDialogKt` {
    @Suppress("UNCHECKED_CAST")
    internal val thirtyDayOfferDialogContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1359362584,
        tracked = false,
        block = @Composable {
            // Remembered no-op handlers for both dialog actions
            val onFirstAction = remember { {} }
            val onSecondAction = remember { {} }
            // The arguments are positional: period label, price as text, currency code, then the
            // first and second action handlers.
            KinolentaSubscriptionOfferTvDialog(
                "30 дней", "199", "RUB",
                onFirstAction, onSecondAction
            )
        },
    ) as Function2<Composer, Int, Unit>
}
