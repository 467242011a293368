/*
 * Advert block formats, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class AdvertBlockType(val value: String) {
    Interstitial("межстранич"),
    Video("видео"),
    Banner("баннер");
}
