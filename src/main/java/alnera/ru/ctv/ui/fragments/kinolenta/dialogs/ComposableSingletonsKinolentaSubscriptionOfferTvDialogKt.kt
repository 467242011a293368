package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@OptIn(ComposeCompilerApi::class)
object `ComposableSingletons$KinolentaSubscriptionOfferTvDialogKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1359362584`: Function2<Composer, Int, Unit> = composableLambdaInstance(1359362584, false) { composer: Composer, changed: Int ->
        sourceInformation(composer, "C246@9510L2,247@9545L2,242@9325L233:KinolentaSubscriptionOfferTvDialog.kt#t3z5fy")
        // When nothing changed and skipping is allowed, the body is skipped and the previous
        // output stays.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1359362584, changed, -1,
                    "alnera.ru.ctv.ui.fragments.kinolenta.dialogs.ComposableSingletons\$KinolentaSubscriptionOfferTvDialogKt.lambda\$1359362584.<anonymous> (KinolentaSubscriptionOfferTvDialog.kt:242)"
                )
            }
            // Remembered no-op handlers for both dialog actions
            composer.startReplaceGroup(1849434622)
            sourceInformation(composer, "CC(remember):KinolentaSubscriptionOfferTvDialog.kt#9igjgp")
            // Remembered slots are matched by position, so these two groups must keep their order.
            // Swapping or removing one would pair a handler with the other's stored slot.
            var onFirstAction = composer.rememberedValue()
            if (onFirstAction === Composer.Empty) {
                onFirstAction = {}
                composer.updateRememberedValue(onFirstAction)
            }
            composer.endReplaceGroup()
            // This reuses the same group key as the first handler. The two are told apart only by
            // their order.
            composer.startReplaceGroup(1849434622)
            sourceInformation(composer, "CC(remember):KinolentaSubscriptionOfferTvDialog.kt#9igjgp")
            var onSecondAction = composer.rememberedValue()
            if (onSecondAction === Composer.Empty) {
                onSecondAction = {}
                composer.updateRememberedValue(onSecondAction)
            }
            composer.endReplaceGroup()
            // The period, price and currency are fixed strings, so this singleton always shows the
            // same offer with two no-op actions.
            KinolentaSubscriptionOfferTvDialog(
                "30 дней", "199", "RUB",
                onFirstAction as () -> Unit, onSecondAction as () -> Unit,
                null, composer, 28086, 32
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function2<Composer, Int, Unit>
}
