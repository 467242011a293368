/*
 * Holds Russian labels for profile settings events. It names settings such as location access,
 * time zone, VPN, channel display, language, push and traffic saving, along with the value words
 * for consent and permission.
 */
package tv.alnera.limemetrica

object BaseProfileEventsResources {
    const val profileEventName = "Профиль"
    const val locationPermissionEventName = "доступ к местоположению"
    const val userTimeZoneName = "таймзона пользователя"
    /**
     * agreeName and disagreeName form one pair of values, and allowEventName and disallowEventName
     * form another. Nothing here ties either pair to a particular setting.
     */
    const val agreeName = "согласен"
    const val disagreeName = "несогласен"
    const val vpnName = "VPN"
    const val authorizationEventName = "авторизация"
    const val listEventName = "список"
    /**
     * listEventName and tilesEventName are two alternative display values.
     */
    const val tilesEventName = "плитка"
    const val showClosedChannelEventName = "отображение закрытых каналов"
    const val channelDisplayName = "отображение каналов"
    const val languageName = "язык"
    const val emailName = "email"
    const val pushPermissionName = "пуш"
    const val saveTrafficName = "экономия трафика"
    const val saveVideoQualityName = "запоминать качество видео"
    const val hideChannelsName = "скрыть региональные каналы"
    const val allowEventName = "разрешен"
    const val disallowEventName = "запрещен"
}
