package alnera.ru.ctv.Billing.ui.tv.subscription

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Preview content for SubscriptionTvScreen in its different states, with no-op callbacks.
object `ComposableSingletons$SubscriptionTvScreenKt` {

    /**
     * This is a stable singleton composable lambda for the active-state preview. Its key is the
     * number passed first, and the false argument marks it as not tracked, as used by
     * composableLambdaInstance.
     */
    internal val `lambda$575446491`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        +575446491,
        false,
        { composer: Composer, i: Int ->
            sourceInformation(
                composer,
                "C568@22226L2,569@22257L2,570@22293L2,571@22331L2,572@22365L2,573@22406L2,574@22444L2,566@22134L323:SubscriptionTvScreen.kt#pk93sp"
            )
            // The body runs unless both hold: the low two bits of i equal 2 and the composer
            // reports it may skip. Otherwise the previous output is reused through skipToGroupEnd
            // below.
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        575446491, i, -1,
                        "alnera.ru.ctv.Billing.ui.tv.subscription.ComposableSingletons\$SubscriptionTvScreenKt.lambda\$575446491.<anonymous> (SubscriptionTvScreen.kt:566)"
                    )
                }
                // This preview shows the active-subscription state. Every callback is a remembered
                // no-op, so interaction in the preview does nothing.
                val state = PreviewActiveState
                // Every remember block here opens a replace group with the same key. The blocks
                // are told apart by their position in the sequence, so reordering, adding or
                // removing one shifts which remembered value each later block reads back.
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectPlanValue = composer.rememberedValue()
                // Composer.Empty means nothing is stored at this slot yet, which is the case on
                // first composition. The no-op is created once and stored, so later recompositions
                // hand SubscriptionTvScreen the same instance.
                if (selectPlanValue == Composer.Empty) {
                    selectPlanValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectPlanValue)
                }
                // The cast is unchecked. It holds only while this slot is always written with a ()
                // -> Unit, so a different callback type stored at this position would fail here on
                // a later read.
                val onSelectPlan = selectPlanValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectMonthlyPriceValue = composer.rememberedValue()
                if (selectMonthlyPriceValue == Composer.Empty) {
                    selectMonthlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectMonthlyPriceValue)
                }
                val onSelectMonthlyPrice = selectMonthlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectYearlyPriceValue = composer.rememberedValue()
                if (selectYearlyPriceValue == Composer.Empty) {
                    selectYearlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectYearlyPriceValue)
                }
                val onSelectYearlyPrice = selectYearlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var queryChangeValue = composer.rememberedValue()
                if (queryChangeValue == Composer.Empty) {
                    // This is the only callback taking an argument, the promo text. Its slot
                    // therefore stores a (String) -> Unit, and the cast below must match that type
                    // rather than () -> Unit.
                    queryChangeValue = { promoText: String -> }
                    composer.updateRememberedValue(queryChangeValue)
                }
                val onQueryChange = queryChangeValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var clearPromoValue = composer.rememberedValue()
                if (clearPromoValue == Composer.Empty) {
                    clearPromoValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(clearPromoValue)
                }
                val onClearPromo = clearPromoValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProValue = composer.rememberedValue()
                // The buy action is a no-op here, so the preview never starts a purchase.
                if (buyProValue == Composer.Empty) {
                    buyProValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProValue)
                }
                val onBuyPro = buyProValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProAndTrialValue = composer.rememberedValue()
                // The buy-with-trial action is also a no-op in every preview.
                if (buyProAndTrialValue == Composer.Empty) {
                    buyProAndTrialValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProAndTrialValue)
                }
                val onBuyProAndTrial = buyProAndTrialValue as () -> Unit
                composer.endReplaceGroup()
                // The arguments are positional. The order is state, plan, monthly, yearly, query,
                // clear-promo, buy, buy-with-trial, then null for the last declared parameter.
                // Swapping two callbacks of the same type would still compile.
                SubscriptionTvScreen(
                    state, onSelectPlan,
                    onSelectMonthlyPrice,
                    onSelectYearlyPrice,
                    onQueryChange,
                    onClearPromo, onBuyPro, onBuyProAndTrial, null,
                    composer,
                    14380464,
                    256
                )
                // traceEventEnd is called only when tracing is active, pairing it with the
                // traceEventStart above. Both branches return, so nothing follows the screen call
                // inside this lambda.
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return@composableLambdaInstance
                }
                return@composableLambdaInstance
            }
            // This is reached only when the body was skipped. It moves the composer past this
            // group's stored slots so the slot table stays in step with the previous composition.
            composer.skipToGroupEnd()
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the preview lambda for the multi-offer state. Its structure is identical to the
     * active-state one, so any change to the callback order must be applied to all five lambdas.
     */
    internal val `lambda$1858571640`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        +1858571640,
        false,
        { composer: Composer, i: Int ->
            sourceInformation(
                composer,
                "C551@21704L2,552@21735L2,553@21771L2,554@21809L2,555@21843L2,556@21884L2,557@21922L2,549@21608L327:SubscriptionTvScreen.kt#pk93sp"
            )
            // This is the same skip rule as the other previews: it re-runs unless the low bits of
            // i equal 2 and the composer can skip.
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1858571640, i, -1,
                        "alnera.ru.ctv.Billing.ui.tv.subscription.ComposableSingletons\$SubscriptionTvScreenKt.lambda\$1858571640.<anonymous> (SubscriptionTvScreen.kt:549)"
                    )
                }
                // The multi-offer preview state lets the screen show more than one plan. The
                // remember sequence below still matches the other previews slot for slot.
                val state = PreviewMultiOfferState
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectPlanValue = composer.rememberedValue()
                if (selectPlanValue == Composer.Empty) {
                    selectPlanValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectPlanValue)
                }
                val onSelectPlan = selectPlanValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectMonthlyPriceValue = composer.rememberedValue()
                if (selectMonthlyPriceValue == Composer.Empty) {
                    selectMonthlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectMonthlyPriceValue)
                }
                val onSelectMonthlyPrice = selectMonthlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectYearlyPriceValue = composer.rememberedValue()
                if (selectYearlyPriceValue == Composer.Empty) {
                    selectYearlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectYearlyPriceValue)
                }
                val onSelectYearlyPrice = selectYearlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var queryChangeValue = composer.rememberedValue()
                if (queryChangeValue == Composer.Empty) {
                    // The String parameter is ignored, so typing in the preview changes nothing.
                    queryChangeValue = { promoText: String -> }
                    composer.updateRememberedValue(queryChangeValue)
                }
                val onQueryChange = queryChangeValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var clearPromoValue = composer.rememberedValue()
                if (clearPromoValue == Composer.Empty) {
                    clearPromoValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(clearPromoValue)
                }
                val onClearPromo = clearPromoValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProValue = composer.rememberedValue()
                // The buy action is a no-op in the multi-offer preview as well.
                if (buyProValue == Composer.Empty) {
                    buyProValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProValue)
                }
                val onBuyPro = buyProValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProAndTrialValue = composer.rememberedValue()
                if (buyProAndTrialValue == Composer.Empty) {
                    buyProAndTrialValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProAndTrialValue)
                }
                val onBuyProAndTrial = buyProAndTrialValue as () -> Unit
                composer.endReplaceGroup()
                // This is the same positional call as in the other previews. Only the state
                // differs between these lambdas.
                SubscriptionTvScreen(
                    state,
                    onSelectPlan,
                    onSelectMonthlyPrice,
                    onSelectYearlyPrice,
                    onQueryChange,
                    onClearPromo,
                    onBuyPro,
                    onBuyProAndTrial,
                    null,
                    composer,
                    14380464,
                    256
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return@composableLambdaInstance
                }
                return@composableLambdaInstance
            }
            composer.skipToGroupEnd()
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the preview lambda for a state built directly from SubscriptionTvUiState(true)
     * rather than from a named preview constant.
     */
    internal val `lambda$-193436603`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -193436603,
        false,
        { composer: Composer, i: Int ->
            sourceInformation(
                composer,
                "C517@20638L2,518@20669L2,519@20705L2,520@20743L2,521@20777L2,522@20818L2,523@20856L2,515@20525L344:SubscriptionTvScreen.kt#pk93sp"
            )
            // The skip check is the same as in the other previews.
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -193436603, i, -1,
                        "alnera.ru.ctv.Billing.ui.tv.subscription.ComposableSingletons\$SubscriptionTvScreenKt.lambda\$-193436603.<anonymous> (SubscriptionTvScreen.kt:515)"
                    )
                }
                // This builds the state with a single true argument. All other fields keep their
                // constructor defaults, so this preview depends on those defaults.
                val state = SubscriptionTvUiState(true)
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectPlanValue = composer.rememberedValue()
                if (selectPlanValue == Composer.Empty) {
                    selectPlanValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectPlanValue)
                }
                val onSelectPlan = selectPlanValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectMonthlyPriceValue = composer.rememberedValue()
                if (selectMonthlyPriceValue == Composer.Empty) {
                    selectMonthlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectMonthlyPriceValue)
                }
                val onSelectMonthlyPrice = selectMonthlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectYearlyPriceValue = composer.rememberedValue()
                if (selectYearlyPriceValue == Composer.Empty) {
                    selectYearlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectYearlyPriceValue)
                }
                val onSelectYearlyPrice = selectYearlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var queryChangeValue = composer.rememberedValue()
                if (queryChangeValue == Composer.Empty) {
                    // This is a no-op promo-text handler, remembered in the fourth slot like in
                    // every other preview.
                    queryChangeValue = { promoText: String -> }
                    composer.updateRememberedValue(queryChangeValue)
                }
                val onQueryChange = queryChangeValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var clearPromoValue = composer.rememberedValue()
                if (clearPromoValue == Composer.Empty) {
                    clearPromoValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(clearPromoValue)
                }
                val onClearPromo = clearPromoValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProValue = composer.rememberedValue()
                // The buy action is a no-op in this preview as well.
                if (buyProValue == Composer.Empty) {
                    buyProValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProValue)
                }
                val onBuyPro = buyProValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProAndTrialValue = composer.rememberedValue()
                if (buyProAndTrialValue == Composer.Empty) {
                    buyProAndTrialValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProAndTrialValue)
                }
                val onBuyProAndTrial = buyProAndTrialValue as () -> Unit
                composer.endReplaceGroup()
                // The call is shared with the other previews. The trailing null fills the last
                // declared parameter of the screen.
                SubscriptionTvScreen(
                    state,
                    onSelectPlan,
                    onSelectMonthlyPrice,
                    onSelectYearlyPrice,
                    onQueryChange,
                    onClearPromo,
                    onBuyPro,
                    onBuyProAndTrial,
                    null,
                    composer,
                    14380464,
                    256
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return@composableLambdaInstance
                }
                return@composableLambdaInstance
            }
            composer.skipToGroupEnd()
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the preview lambda for the cancelled-subscription state.
     */
    internal val `lambda$-929505574`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -929505574,
        false,
        { composer: Composer, i: Int ->
            sourceInformation(
                composer,
                "C585@22765L2,586@22796L2,587@22832L2,588@22870L2,589@22904L2,590@22945L2,591@22983L2,583@22670L326:SubscriptionTvScreen.kt#pk93sp"
            )
            // The skip check is the same as in the other previews.
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -929505574, i, -1,
                        "alnera.ru.ctv.Billing.ui.tv.subscription.ComposableSingletons\$SubscriptionTvScreenKt.lambda\$-929505574.<anonymous> (SubscriptionTvScreen.kt:583)"
                    )
                }
                // PreviewCancelledState drives this preview. The callbacks are the same seven
                // remembered no-ops.
                val state = PreviewCancelledState
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectPlanValue = composer.rememberedValue()
                if (selectPlanValue == Composer.Empty) {
                    selectPlanValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectPlanValue)
                }
                val onSelectPlan = selectPlanValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectMonthlyPriceValue = composer.rememberedValue()
                if (selectMonthlyPriceValue == Composer.Empty) {
                    selectMonthlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectMonthlyPriceValue)
                }
                val onSelectMonthlyPrice = selectMonthlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectYearlyPriceValue = composer.rememberedValue()
                if (selectYearlyPriceValue == Composer.Empty) {
                    selectYearlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectYearlyPriceValue)
                }
                val onSelectYearlyPrice = selectYearlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var queryChangeValue = composer.rememberedValue()
                if (queryChangeValue == Composer.Empty) {
                    // The String parameter is ignored.
                    queryChangeValue = { promoText: String -> }
                    composer.updateRememberedValue(queryChangeValue)
                }
                val onQueryChange = queryChangeValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var clearPromoValue = composer.rememberedValue()
                if (clearPromoValue == Composer.Empty) {
                    clearPromoValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(clearPromoValue)
                }
                val onClearPromo = clearPromoValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProValue = composer.rememberedValue()
                // The buy action is a no-op in the cancelled preview as well.
                if (buyProValue == Composer.Empty) {
                    buyProValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProValue)
                }
                val onBuyPro = buyProValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProAndTrialValue = composer.rememberedValue()
                if (buyProAndTrialValue == Composer.Empty) {
                    buyProAndTrialValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProAndTrialValue)
                }
                val onBuyProAndTrial = buyProAndTrialValue as () -> Unit
                composer.endReplaceGroup()
                // This is the same positional call. Only the state argument differs.
                SubscriptionTvScreen(
                    state, onSelectPlan,
                    onSelectMonthlyPrice,
                    onSelectYearlyPrice,
                    onQueryChange,
                    onClearPromo,
                    onBuyPro, onBuyProAndTrial, null,
                    composer,
                    14380464,
                    256
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return@composableLambdaInstance
                }
                return@composableLambdaInstance
            }
            composer.skipToGroupEnd()
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the preview lambda for the single-offer state.
     */
    internal val `lambda$-575545091`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -575545091,
        false,
        { composer: Composer, i: Int ->
            sourceInformation(
                composer,
                "C534@21174L2,535@21205L2,536@21241L2,537@21279L2,538@21313L2,539@21354L2,540@21392L2,532@21077L328:SubscriptionTvScreen.kt#pk93sp"
            )
            // The skip check is the same as in the other previews.
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -575545091, i, -1,
                        "alnera.ru.ctv.Billing.ui.tv.subscription.ComposableSingletons\$SubscriptionTvScreenKt.lambda\$-575545091.<anonymous> (SubscriptionTvScreen.kt:532)"
                    )
                }
                // PreviewSingleOfferState drives this preview. The callbacks are the same seven
                // remembered no-ops.
                val state = PreviewSingleOfferState
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectPlanValue = composer.rememberedValue()
                if (selectPlanValue == Composer.Empty) {
                    selectPlanValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectPlanValue)
                }
                val onSelectPlan = selectPlanValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectMonthlyPriceValue = composer.rememberedValue()
                if (selectMonthlyPriceValue == Composer.Empty) {
                    selectMonthlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectMonthlyPriceValue)
                }
                val onSelectMonthlyPrice = selectMonthlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var selectYearlyPriceValue = composer.rememberedValue()
                if (selectYearlyPriceValue == Composer.Empty) {
                    selectYearlyPriceValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(selectYearlyPriceValue)
                }
                val onSelectYearlyPrice = selectYearlyPriceValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var queryChangeValue = composer.rememberedValue()
                if (queryChangeValue == Composer.Empty) {
                    // The String parameter is ignored.
                    queryChangeValue = { promoText: String -> }
                    composer.updateRememberedValue(queryChangeValue)
                }
                val onQueryChange = queryChangeValue as (String) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var clearPromoValue = composer.rememberedValue()
                if (clearPromoValue == Composer.Empty) {
                    clearPromoValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(clearPromoValue)
                }
                val onClearPromo = clearPromoValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProValue = composer.rememberedValue()
                if (buyProValue == Composer.Empty) {
                    // The buy action is a no-op in the single-offer preview as well.
                    buyProValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProValue)
                }
                val onBuyPro = buyProValue as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):SubscriptionTvScreen.kt#9igjgp")
                var buyProAndTrialValue = composer.rememberedValue()
                if (buyProAndTrialValue == Composer.Empty) {
                    buyProAndTrialValue = object : Function0<Unit> {
                        override fun invoke() {}
                    }
                    composer.updateRememberedValue(buyProAndTrialValue)
                }
                val onBuyProAndTrial = buyProAndTrialValue as () -> Unit
                composer.endReplaceGroup()
                // This is the same positional call. Only the state argument differs.
                SubscriptionTvScreen(
                    state,
                    onSelectPlan,
                    onSelectMonthlyPrice,
                    onSelectYearlyPrice,
                    onQueryChange,
                    onClearPromo,
                    onBuyPro,
                    onBuyProAndTrial,
                    null,
                    composer,
                    14380464,
                    256
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return@composableLambdaInstance
                }
                return@composableLambdaInstance
            }
            composer.skipToGroupEnd()
        }
    ) as Function2<Composer, Int, Unit>
}
