/*
 * The two places STB purchase events can name, with Russian labels.
 */
package tv.alnera.limemetrica.base

enum class BuyPurchaseStbPlace(val value: String) {
    Channel("канал"),
    SubscriptionsList("список подписок")
}
