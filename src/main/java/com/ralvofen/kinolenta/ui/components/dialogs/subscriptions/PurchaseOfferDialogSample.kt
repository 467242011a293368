/*
 * Builds fixed sample lists of coin packages and subscriptions, then renders PurchaseOfferContent
 * with them, a price of "5" and a balance of "0". The content is wrapped in a PreviewColors
 * provider.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.theme.LocalAppColors

@Composable
fun PurchaseOfferDialogSample() {
    // Six packages indexed 0 to 5; index i gives price (i+1)*99₽, then (i+1)*1000 and (i+1)*100,
    // and 20 in the sixth argument when i is even, else 0. For example, index 2 gives 297₽, 3000,
    // 300 and 20.
    val coinPackages = List(6) {
        CoinPackageData(
            it.toString(), "Package $it", "${(it + 1) * 99}₽", (it + 1) * 1000,
            (it + 1) * 100, if (it % 2 == 0) 20 else 0, "coin_pack_$it", PaymentMethod.Yookassa
        )
    }
    // Three subscriptions priced 100₽, 200₽ and 300₽, with a null discount percent and a null
    // image URL.
    val subscriptions = List(3) {
        SubscriptionData(
            id = "id_$it",
            title = "Subscription $it",
            price = "${(it + 1) * 100}₽",
            discountPrice = "",
            discountPercent = null,
            imageUrl = null,
            googlePlayIdentifier = "identifier_$it",
            paymentMethod = PaymentMethod.Yookassa,
        )
    }
    // PreviewColors is supplied so the content can read LocalAppColors outside the app theme.
    CompositionLocalProvider(LocalAppColors provides PreviewColors) {
        PurchaseOfferContent(
            price = "5",
            balance = "0",
            packages = coinPackages,
            subscriptions = subscriptions
        )
    }
}
