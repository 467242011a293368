package alnera.ru.ctv.StandaloneAds.AdsConfiguration

/**
 * Конфигурации рекламы по типу interstic'ов
 * @param isGoogleEnable включение/выключение google interstitial рекламы
 * @param isYandexEnable включение/выключение yandex interstitial рекламы
 * @param isMytargetEnable включение/выключение mytarget interstitial рекламы
 * @param isAppodealEnable включение/выключение appodeal interstitial рекламы
 * @param isAppnextEnable включение/выключение appnext interstitial рекламы
 */
class InterstitialConf(
    val isGoogleEnable: Boolean = true,
    val isYandexEnable: Boolean = true,
    val isMytargetEnable: Boolean = true,
    val isAppodealEnable: Boolean = true,
    val isAppnextEnable: Boolean = true
)
