/*
 * Holds fixed Russian-language labels for advertising analytics events: event names, parameter
 * keys and their values, covering ad placement, request results, blocking causes, slot-banner
 * availability and viewing progress. These are const vals, so the compiler inlines them at every
 * use site, and changing a value takes effect only after the callers are recompiled.
 */
package tv.alnera.limemetrica

object BaseAdvertisingEventsResources {
    /**
     * advertEventNameMain and advertEventNameShowAds differ only in the case of the first letter,
     * so a comparison that ignores case would treat them as equal.
     */
    const val advertEventNameMain = "Показ рекламы"
    const val advertEventNameTvMain = "Показ рекламы TV"
    const val advertEventNameMode = "режим"
    const val advertEventNameMoreDetails = "клик сайт"
    const val advertEventNamePurchase = "клик отключение"
    const val advertEventNamePreroll = "пре"
    const val advertEventNamePostroll = "пост"
    const val advertEventNameMid = "мид"
    const val advertEventNameMid35 = "мид35"
    const val advertEventNameRequested = "запрошен"
    const val advertEventNameReceived = "получен"
    const val advertEventNameShow = "показан"
    const val advertEventNameOrientationBlock = "ориентация блока"
    const val advertEventNamePositionBlock = "положение блока"
    const val advertEventNameSlot = "слот"
    const val advertEventNameShowAds = "показ рекламы"
    const val advertEventNameBadReceived = "нет рекламы"
    const val advertEventNameSlotEnable = "доступен"
    const val advertEventNameSlotDisabled = "недоступен"
    const val advertEventNameBlockExist = "есть"
    const val advertEventNameBlockNotExist = "нет"
    const val advertEventNameBlockError = "ошибка конфига"
    const val advertEventNameBlockMain = "блок"
    const val advertEventNameStart = "старт"
    const val advertEventNameChromeCast = "chromecast"
    const val advertTypeBlock = "тип блока"
    const val advertTypeBlockVideo = "видео"
    const val advertTypeBlockInterstitial = "межстранич"
    /**
     * The cause values name why an ad was not shown: mid35 disallowed, showing disallowed, a
     * timeout or TV mode.
     */
    const val advertEventNameCauseDisallowMid35 = "запрещен мид35"
    const val advertEventNameCauseUnavailable = "запрещен показ"
    const val advertEventNameCauseTimeout = "таймаут"
    const val advertEventNameCauseTV = "режим тв"
    const val scte35EventName = "scte-35"
    const val completeQuartile = "досмотр 100%"

    /**
     * Several slot-banner values repeat strings used above ("доступен", "недоступен",
     * "chromecast", "положение блока", "старт"), so a value alone cannot tell which constant
     * produced it.
     */
    const val slotBannerName = "слот баннер"
    const val slotBannerAvailable = "доступен"
    const val slotBannerUnavailable = "недоступен"
    const val slotBannerNoPlace = "нет места"
    const val slotBannerWebView = "нет webview"
    const val slotBannerChromeCast = "chromecast"
    const val slotBannerPositionName = "положение блока"
    const val slotBannerPositionStart = "старт"

    /**
     * Together with completeQuartile these give four viewing-progress marks: 25, 50, 75 and 100
     * percent.
     */
    const val firstQuartile = "досмотр 25%"
    const val midQuartile = "досмотр 50%"
    const val thirdQuartile = "досмотр 75%"
    const val skippedName = "пропущен"
    const val exitName = "выход"
    const val exitFullScreenName = "выходФС"
    const val errorLoadName = "ошибка загрузки"
    const val errorWatchName = "ошибка показа"
    const val favouriteName = "избранное"

    const val tvisName = "ТВИС"
    const val channelListName = "список каналов"
}
