/*
 * Subscription pricing kinds, each paired with its Russian label in value.
 */
package tv.alnera.limemetrica.base

enum class TypeSubscription(val value: String) {
    Promo(value = "промо"),
    Discount(value = "скидка"),
    FullPrice(value = "полная цена")
}
