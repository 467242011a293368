/*
 * Pairs each supported bank with its Android package name, a scheme string, a logo image source
 * and the YooKassa payment method it uses.
 */
package alnera.ru.common.models.billing

enum class BankData (
    val packageName: String,
    val schema: String,
    val imageSrc: String,
    val paymentMethods: PaymentMethods.YooKassa
) {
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
     * None has empty text fields but still falls back to Sbp, the same method TBank gets.
     */
    None(
        packageName = "",
        schema = "",
        imageSrc = "",
        paymentMethods = PaymentMethods.YooKassa.Sbp
    )
}
