/*
 * Places a purchase event can name, each mapped to a Russian label held in value; editing a label
 * changes the text that every caller receives for that place.
 */
package tv.alnera.limemetrica.base

enum class BuyPurchasePlace(val value: String) {
    Kinolenta("лента"),
    SubscriptionsList("список подписок"),
    Subscription("подписка"),
    Channel("канал"),
    ChannelDemo("демо"),
    VodCard("карточка VOD"),
    Banner("баннер"),
    Push("пуш"),
    AdsBlock("рекламный блок"),
    Menu("боковое меню"),
    DialogShowAds("диалог причины показа"),
    PickQuality("выбор качества"),
    Search("поиск"),
    PromoCode("промокод"),
    Shelf("полка"),
    VodPlayer("плеер VOD"),
    SecondOffer("второй оффер"),
    CascadeOffer("каскадный оффер")
}
