package com.ralvofen.rmpvast.internal.web.bridge

import com.ralvofen.rmpvast.model.RmpQuartile

/**
 * Получатель событий [RmpJsBridge].
 *
 * Все хуки вызываются на main-thread ([RmpJsBridge] постит события туда).
 */
internal interface RmpBridgeCallback {

    /**
     * Плеер загрузил креатив (устаревшая форма без erid и длительности).
     */
    @Deprecated(
        message = "Страничка v2, используйте onCreativeLoaded с erid и creativeDurationMsec",
    )
    /**
     * RmpJsBridge calls this from its seven-argument AdCreativeLoaded form, so implementations
     * must still handle it while pages send that form. Erid and creative duration are not
     * available on this path, so an implementation cannot rely on them for every creative.
     */
    fun onCreativeLoaded(
        creativeSrcUrl: String,
        creativeType: String,
        creativeBannerId: String,
        isNoBanner: Boolean,
        isPod: Boolean,
        podLength: Int,
        isLast: Boolean,
    )

    /**
     * Плеер загрузил креатив.
     *
     * @param creativeSrcUrl адрес креатива.
     * @param creativeType тип креатива.
     * @param creativeBannerId идентификатор баннера.
     * @param isNoBanner true, когда рекламы нет.
     * @param isPod true, когда креатив входит в pod.
     * @param podLength длина pod.
     * @param isLast последний ли это креатив.
     * @param erid erid креатива.
     * @param creativeDurationMsec длительность креатива в миллисекундах.
     */
    fun onCreativeLoaded(
        creativeSrcUrl: String,
        creativeType: String,
        creativeBannerId: String,
        isNoBanner: Boolean,
        isPod: Boolean,
        podLength: Int,
        isLast: Boolean,
        erid: String,
        creativeDurationMsec: Int,
    )

    /** Плеер начал загрузку рекламного тега. */
    fun onAdTagStartLoading()

    /** VAST загружен. [isNoBanner] true, когда рекламы нет. */
    fun onVastLoaded(isNoBanner: Boolean)

    /** Плеер сообщил адрес медиа; null, если адрес пустой. */
    fun onMediaResolved(mediaUrl: String?)

    /** Показ рекламы начался. adNumber > 0 или null. */
    fun onAdStarted(adNumber: Int?)

    /** Воспроизведение поставлено на паузу. */
    fun onAdPaused()

    /** Воспроизведение возобновлено после паузы. */
    fun onAdResumed()

    /** Пройден квартиль. adNumber > 0 или null. */
    fun onQuartile(quartile: RmpQuartile, adNumber: Int?)

    /** Реклама пропущена. adNumber > 0 или null. */
    fun onAdSkipped(adNumber: Int?)

    /** Изменилась возможность пропустить рекламу. */
    fun onSkippableStateChanged(skippable: Boolean)

    /** Реклама досмотрена. adNumber > 0 или null. */
    fun onAdCompleted(adNumber: Int?)

    /**
     * Ошибка рекламы. [error] — результат [AdErrorParser.parse]; [isLast] — последняя ли это
     * реклама в очереди.
     */
    fun onAdError(error: ParsedAdError, adNumber: Int?, isLast: Boolean)

    /** Клик по рекламе. [url] и [adNumber] могут отсутствовать. */
    fun onAdClicked(url: String?, adNumber: Int?)

    /** Тап на «Отключить рекламу». */
    fun onDisableAdsClicked()

    /** Реклама закрыта. */
    fun onAdClosed()

    /** Реклама уничтожена. [isLast] — последняя ли она в очереди. */
    fun onAdDestroyed(isLast: Boolean)

    /** Не удался трекинг-запрос по [trackingUrl]. */
    fun onTrackingFailed(trackingUrl: String, httpStatus: Int)
}
