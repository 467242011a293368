/*
 * Three-constant enum, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class OpenDialogPurchasePlace(val value: String) {
    Menu("иконка подписки"),
    AdsBlock("рекламный блок"),
    DialogShowAds("диалог причин показа рекламы")
}
