/*
 * Holds fixed Russian-language labels for general app analytics events: the TV guide, playback
 * start and watch time, screens, favourites, player types, watch-time stream and display details,
 * and sidebar actions. Some values differ from others only by letter case or repeat strings from
 * the advertising labels, so consumers must compare them exactly.
 */
package tv.alnera.limemetrica

object BaseApplicationEventsResources {
    /**
     * tvProgramName and programName differ only in the case of the first letter.
     */
    const val tvProgramName = "Телепрограмма"
    const val programName = "телепрограмма"
    const val lastChannelName = "последний канал"
    const val goToChannelName = "перейти на канал"
    const val playerScreenName = "плеер"
    const val startWatching = "Старт просмотра"
    const val watchTimeName = "Время просмотра"
    const val shelfName = "полка"
    const val shelfDemoName = "полка: демо"
    /**
     * channelsListName has the same value as BaseAdvertisingEventsResources.channelListName.
     */
    const val channelsListName = "список каналов"
    const val channelsListDemoName = "список каналов: демо"
    const val searchName = "поиск"
    const val searchDemoName = "поиск: демо"

    const val onBoardingName = "первый запуск регион"
    const val firstStartName = "первый запуск"
    const val enableNotificationName = "включить уведомление"

    const val viewIconsName = "просмотр иконки"
    const val viewNumberName = "просмотр номер"
    const val viewArrowsName = "просмотр стрелки"

    const val epgProgramName = "программа"
    const val epgProgramError = "epg отсутствует"
    const val epgProgramErrorParse = "ошибка парсинга"

    const val screenName = "экран"
    /**
     * favourite is capitalized, unlike favouriteName in the advertising labels, so the two strings
     * are not equal.
     */
    const val favourite = "Избранное"
    const val favouriteActionAdd = "добавить"
    const val favouriteActionDel = "удалить"
    const val modePlayerName = "режим"
    const val categoryName = "категории"
    const val channelIdName = "id канала"
    const val channelName = "канал"
    /**
     * Key for the player type; the next three constants are its values.
     */
    const val playerTypeName = "тип плеера"
    const val playerTypeStandard = "стандартный"
    const val playerTypeWeb = "вебвью"
    const val playerTypeValvoro = "витрина"

    /**
     * The first four watch-time values name the stream source. watchTimeDisplayName is a key whose
     * five values follow it.
     */
    const val watchTimeOurCdnName = "наш cdn"
    const val watchTimeForeignPlayerCdnName = "внешний плеер"
    const val watchTimeArchiveOurCdnName = "архив наш cdn"
    const val watchTimeForeignUrlCdnName = "внешний видеопоток"
    const val watchTimeDisplayName = "отображение"
    const val watchTimeDisplayVideo = "видео"
    const val watchTimeDisplaySound = "звук"
    const val watchTimeDisplayPip = "окно"
    const val watchTimeDisplayCast = "chromecast"
    const val watchTimeDisplayMiniPlayer = "мини-плеер"
    const val watchTimeQuality = "качество"
    const val watchTimeWebViewName = "вебвью"
    const val watchTimeStreamName = "поток"
    /**
     * The stream and user time-zone keys are separate, so a report can carry both.
     */
    const val watchTimeTimeZoneStreamName = "таймзона потока"
    const val watchTimeTimeZoneUserName = "таймзона польз"

    /**
     * Labels for sidebar entries and related screens; sideBar is the capitalized event name they
     * appear under.
     */
    const val purchaseSideBarScreenEventName = "экран подписки"
    const val subscriptionName = "подписка"
    const val rateSideBarEventName = "оценить приложение"
    const val shareSideBarEventName = "поделиться"
    const val supportSideBarEventName = "написать в поддержку"
    const val telegramSideBarEventName = "телеграм-канал"
    const val settingsSideBarEventName = "настройки"
    const val promoCode = "промокод"
    const val sideBar = "Сайдбар"
    const val shareApp = "Поделиться приложением"
    const val moveOnChannel = "Переход на канал"
    /**
     * summaryEventName is the only Latin-script value in this set.
     */
    const val summaryEventName = "summary"
}
