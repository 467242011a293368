/*
 * Defines Russian labels for profile settings as compile-time constants, pairing each setting name
 * with its possible values, such as tile or list display and allow or disallow.
 */
package alnera.ru.ctv.Constants

class ProfileStatistic {
    companion object {
        const val profileEventName = "Профиль"

        const val isLocationAllow = "доступ к местоположению"

        const val videoQualityName = "качество"

        const val vpn = "VPN"

        const val purchaiseEventName = "подписка"

        const val removeAdsName = "отключить рекламу"

        const val saveTraffic = "экономия трафика"

        const val profileAdult = "взрослый"

        const val profileKids = "детский"

        const val allow = "разрешить"

        const val disallow = "запретить"

        const val channelsDisplayMode = "отображение каналов"

        const val channelsDisplayModeSquare = "плитка"

        const val channelsDisplayModeLine = "список"

        /**
         * These three favorites labels share names and values with those in SettingsStatistic, so
         * both copies must change together to stay equal.
         */
        const val displayFavoritesEventName = "отображение избранных каналов"

        const val displayFavoritesSection = "раздел"

        const val displayFavoritesFilter = "фильтр"

        const val userTimeZone = "таймзона пользователя"
    }
}
