/*
 * Russian constants for video-on-demand events: the watch-start and watch-time names, plus filter,
 * source and screen values.
 */
package tv.alnera.limemetrica

object BaseVodEventsResources {
    const val startWatchingVodName = "Старт просмотра VOD"
    const val timeWatchingVodName = "Время просмотра VOD"
    const val filterName = "фильтр"
    const val categoryName = "категория"
    const val bannerName = "баннер"
    const val contentProvider = "поставщик контента"
    const val windowName = "окно"
    const val displayTypeName = "отображение"
    const val moveToContentName = "Переход на контент"
    const val shelfName = "полка"
    const val videoName = "видео"
    const val searchName = "поиск"
    /**
     * Outside this object, an unqualified pushName means the top-level constant, which is spelled
     * in Cyrillic; use BaseVodEventsResources.pushName to get this Latin value.
     */
    const val pushName = "push"
    const val subscriptionScreenName = "экран подписки"
    const val chromecastName = "chromecast"
}
