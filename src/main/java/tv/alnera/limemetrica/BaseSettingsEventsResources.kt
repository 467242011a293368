/*
 * Russian label constants for settings events: the settings name, then option names such as video
 * options, channel list, sleep timer, playlist, traffic, quality and font, and result values.
 * Every member is const, so its text is inlined where it is used, and a change reaches users only
 * when they are rebuilt.
 */
package tv.alnera.limemetrica

object BaseSettingsEventsResources {
    const val settingsEventName = "Настройки"

    const val advancedVideoOptionsEventName = "дополнительные параметры видео"
    const val channelListEventName = "список каналов"
    const val openLastChannelEventName = "последний канал"
    const val openLastChannelSoundEventName = "выключение звука последнего телеканала"
    const val timerSleepEventName = "таймер сна"
    const val updatePlaylistEventName = "обновить плейлист"
    const val otherSourceEventName = "альтернативный источник"
    const val highStabilityEventName = "повышенная стабильность"
    const val saveTrafficEventName = "экономия трафика"
    const val saveQualityEventName = "запоминать качество"
    const val videoRatioEventName = "пропорции видео"
    const val showPaidChannelsName = "отображение платных каналов"
    const val fontSizeEventName = "шрифт"
    /**
     * Three font-size values, small, medium and large, used alongside fontSizeEventName.
     */
    const val smallEventName = "маленький"
    const val middleEventName = "средний"
    const val largeEventName = "большой"
    /**
     * Success and failure outcome values.
     */
    const val successEventName = "успешно"
    const val failureEventName = "ошибка"
    const val newDesign = "новый интерфейс"
    const val socDem = "соц.дем"
}
