package alnera.ru.ctv.ui.fragments.kinolenta.dialogs

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@OptIn(ComposeCompilerApi::class)
object `ComposableSingletons$KinolentaSubscriptionOfferDialogKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$601265790`: Function2<Composer, Int, Unit> = composableLambdaInstance(601265790, false) { composer: Composer, changed: Int ->
        sourceInformation(composer, "C229@8895L2,227@8780L128:KinolentaSubscriptionOfferDialog.kt#t3z5fy")
        // When the caller reports no changed input and the composer may skip, the whole body is
        // skipped and the previous output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    601265790, changed, -1,
                    "alnera.ru.ctv.ui.fragments.kinolenta.dialogs.ComposableSingletons\$KinolentaSubscriptionOfferDialogKt.lambda\$601265790.<anonymous> (KinolentaSubscriptionOfferDialog.kt:227)"
                )
            }
            // Remembered no-op click handler
            composer.startReplaceGroup(1849434622)
            sourceInformation(composer, "CC(remember):KinolentaSubscriptionOfferDialog.kt#9igjgp")
            var onClick = composer.rememberedValue()
            // Composer.Empty marks a slot never written, so the handler is created once and the
            // same instance is reused on recomposition. This keeps SubscriptionOfferContent from
            // seeing a new lambda each time.
            if (onClick === Composer.Empty) {
                onClick = {}
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The offer text is fixed, so this singleton always renders the same content with an
            // action that does nothing.
            SubscriptionOfferContent("Оформить на 30 дней за 1 рубль", onClick as () -> Unit, null, null, composer, 54, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function2<Composer, Int, Unit>
}
