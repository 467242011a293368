/*
 * Enum whose constants each carry a fixed lowercase English string value.
 */
package tv.alnera.limemetrica.base

enum class PriceType(val value: String) {
    Full("full price"),
    Promo("promo"),
    Discount("discount")
}
