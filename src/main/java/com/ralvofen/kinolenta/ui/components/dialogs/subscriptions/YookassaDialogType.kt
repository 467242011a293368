/*
 * Two singleton cases, CoinPackage and Subscription, one of which is passed as the type argument
 * of YookassaPurchaseContent.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

sealed interface YookassaDialogType {
    object CoinPackage : YookassaDialogType

    object Subscription : YookassaDialogType
}
