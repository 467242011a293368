/*
 * Holds five composable lambdas, each built once when the object initialises, that render
 * SubscriptionTvScreen with a fixed state and empty callbacks. Each is made with
 * composableLambdaInstance, given its own integer key and tracked set to false, then exposed as a
 * Function2 of Composer and Int. The lambdas share nothing beyond the preview state values they
 * read.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Preview content for SubscriptionTvScreen in its different states, with no-op callbacks.
object `ComposableSingletons$SubscriptionTvScreenKt` {

    /**
     * The cast to Function2 is unchecked, hence the suppression; callers pass a Composer and an
     * Int when invoking it.
     */
    @Suppress("UNCHECKED_CAST")
    internal val activeStateContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        575446491,
        false,
        @Composable {
            // Every callback is an empty lambda, so interacting with this content changes nothing.
            SubscriptionTvScreen(
                uiState = PreviewActiveState,
                onBackClicked = {},
                onBuyClicked = {},
                onTransferClicked = {},
                onStoreOfferClicked = {},
                onCancelClicked = {},
                onPrivacyPolicyClicked = {},
                onTermsOfUseClicked = {},
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Same shape as activeStateContent, but with its own key and PreviewMultiOfferState.
     */
    @Suppress("UNCHECKED_CAST")
    internal val multiOfferStateContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1858571640,
        false,
        @Composable {
            SubscriptionTvScreen(
                uiState = PreviewMultiOfferState,
                onBackClicked = {},
                onBuyClicked = {},
                onTransferClicked = {},
                onStoreOfferClicked = {},
                onCancelClicked = {},
                onPrivacyPolicyClicked = {},
                onTermsOfUseClicked = {},
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Unlike the other four, this content does not read a shared preview value.
     */
    @Suppress("UNCHECKED_CAST")
    internal val loadingStateContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -193436603,
        false,
        @Composable {
            // A new SubscriptionTvUiState is built from a single true argument each time this
            // lambda runs.
            SubscriptionTvScreen(
                uiState = SubscriptionTvUiState(true),
                onBackClicked = {},
                onBuyClicked = {},
                onTransferClicked = {},
                onStoreOfferClicked = {},
                onCancelClicked = {},
                onPrivacyPolicyClicked = {},
                onTermsOfUseClicked = {},
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Uses PreviewCancelledState, with callbacks left empty as elsewhere.
     */
    @Suppress("UNCHECKED_CAST")
    internal val cancelledStateContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -929505574,
        false,
        @Composable {
            SubscriptionTvScreen(
                uiState = PreviewCancelledState,
                onBackClicked = {},
                onBuyClicked = {},
                onTransferClicked = {},
                onStoreOfferClicked = {},
                onCancelClicked = {},
                onPrivacyPolicyClicked = {},
                onTermsOfUseClicked = {},
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders PreviewSingleOfferState under its own key, separate from multiOfferStateContent.
     */
    @Suppress("UNCHECKED_CAST")
    internal val singleOfferStateContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -575545091,
        false,
        @Composable {
            // The argument list matches every other lambda here; only uiState differs.
            SubscriptionTvScreen(
                uiState = PreviewSingleOfferState,
                onBackClicked = {},
                onBuyClicked = {},
                onTransferClicked = {},
                onStoreOfferClicked = {},
                onCancelClicked = {},
                onPrivacyPolicyClicked = {},
                onTermsOfUseClicked = {},
            )
        }
    ) as Function2<Composer, Int, Unit>
}
