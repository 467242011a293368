/*
 * Lists purchase-screen outcomes, such as going back or payment failing, each with a Russian text
 * label in value.
 */
package tv.alnera.limemetrica.base

enum class PurchaseStbState(val value: String) {
    Back("назад") {
    },

    SubscribedAlready("подписка уже оформлена") {

    },

    AnotherSubscriptionName("канал доступен в другой подписке") {

    },

    QrErrorName("ошибка загрузки QR-кода") {

    },

    PaymentFailed("оплата не прошла") {

    }

}
