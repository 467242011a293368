/*
 * Lists the supported banks, each pairing an app package name, a scheme string and a logo image
 * source with the YooKassa payment method used to pay through it.
 */
package alnera.ru.common.domain.models.billing

enum class BankData(val packageName: String, val schema: String, val imageSrc: String, val paymentMethods: PaymentMethods.YooKassa) {
    Sber(
        packageName = "ru.sberbankmobile",
        schema = "bank100000000111",
        imageSrc = "https://qr.nspk.ru/proxyapp/logo/bank100000000111.png",
        paymentMethods = PaymentMethods.YooKassa.Sber
    ),
    TBank(
        packageName = "com.idamob.tinkoff.android",
        schema = "bank100000000004",
        imageSrc = "https://qr.nspk.ru/proxyapp/logo/bank100000000004.png",
        paymentMethods = PaymentMethods.YooKassa.Sbp
    ),
    /**
     * Placeholder entry with empty strings, which still maps to the Sbp method, as TBank does.
     */
    None(
        packageName = "",
        schema = "",
        imageSrc = "",
        paymentMethods = PaymentMethods.YooKassa.Sbp
    )
}
