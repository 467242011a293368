/*
 * Defines Russian labels for settings toggles and a demographic block as compile-time constants:
 * an age key with seven bracket values and a gender key with two values.
 */
package alnera.ru.ctv.Constants

class SettingsStatistic {
    companion object {
        const val settingsEventName = "Настройки"

        const val vpnWindowShowName = "Показ окна VPN"

        /**
         * Same text as ProfileStatistic.saveTraffic.
         */
        const val saveTrafficEventName = "экономия трафика"

        const val openLastChannelEventName = "включение последнего телеканала"

        const val openLastChannelSoundEventName = "выключение звука последнего телеканала"

        const val updatePlaylistEventName = "обновить плейлист"

        const val timerSleepEventName = "таймер сна"

        const val saveQualityEventName = "запоминать качество"

        const val highStabilityEventName = "повышенная стабильность"

        const val socDemEventName = "соц.дем"

        const val userAgeEventName = "возраст"

        /**
         * Brackets run up to 18, then 18 to 24, then ten-year spans from 25 through 64, then 65
         * and older; for example, 30 falls in the 25 to 34 span.
         */
        const val userAgeEventValueTo18 = "до 18"

        const val userAgeEventValueFrom18To24 = "от 18 до 24"

        const val userAgeEventValueFrom25To34 = "от 25 до 34"

        const val userAgeEventValueFrom35To44 = "от 35 до 44"

        const val userAgeEventValueFrom45To54 = "от 45 до 54"

        const val userAgeEventValueFrom55To64 = "от 55 до 64"

        const val userAgeEventValueFrom65 = "65 и старше"

        const val userGenderEventName = "пол"

        const val userGenderEventMale = "мужской"

        const val userGenderEventFemale = "женский"

        /**
         * Repeats the three ProfileStatistic favorites labels by name and value.
         */
        const val displayFavoritesEventName = "отображение избранных каналов"

        const val displayFavoritesSection = "раздел"

        const val displayFavoritesFilter = "фильтр"
    }
}
