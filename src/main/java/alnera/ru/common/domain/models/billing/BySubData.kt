/*
 * Describes a subscription purchase request as a sealed hierarchy in which each subclass fixes the
 * payment method it passes to the base, so callers only pick a subtype and supply the sku. The
 * YooKassa branch adds an optional email and promo code, and each of its three subtypes adds the
 * fields its own method needs.
 */
package alnera.ru.common.domain.models.billing

sealed class BySubData(
    val sku: String,
    val paymentMethods: PaymentMethods,
) {
    class HuaweiBySubData(sku: String) : BySubData(sku, PaymentMethods.Huawei)

    class GoogleBySubData(sku: String) : BySubData(sku, PaymentMethods.Google)

    sealed class YooMoneyBySubData(
        val email: String?,
        val promoCode: String?,
        sku: String,
        paymentMethods: PaymentMethods.YooKassa,
    ) : BySubData(sku, paymentMethods) {

        class WebViewBySubData(
            sku: String,
            val packName: String,
            email: String? = null,
            promoCode: String? = null,
        ) : YooMoneyBySubData(
            sku = sku,
            email = email,
            promoCode = promoCode,
            paymentMethods = PaymentMethods.YooKassa.Card
        )

        /**
         * sbpBanks defaults to TBank, whose own payment method is also Sbp.
         */
        class SBPBSubData(
            sku: String,
            email: String? = null,
            val sbpBanks: BankData = BankData.TBank,
            promoCode: String? = null,
        ) : YooMoneyBySubData(
            sku = sku,
            paymentMethods = PaymentMethods.YooKassa.Sbp,
            email = email,
            promoCode = promoCode,
        )

        /**
         * returnDeepLink must be given here, while phone is optional and defaults to null.
         */
        class SberPayBySubData(
            sku: String,
            val returnDeepLink: String,
            email: String? = null,
            val phone: String? = null,
            promoCode: String? = null,
        ) : YooMoneyBySubData(
            sku = sku,
            paymentMethods = PaymentMethods.YooKassa.Sber,
            email = email,
            promoCode = promoCode,
        )
    }
}
