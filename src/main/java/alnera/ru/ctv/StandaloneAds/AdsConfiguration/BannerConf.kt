package alnera.ru.ctv.StandaloneAds.AdsConfiguration

/**
 * Which banner networks may be shown, as InterstitialConf does for interstitials.
 */
class BannerConf(
    val isGoogleEnable: Boolean = true,
    val isYandexEnable: Boolean = true,
    val isMytargetEnable: Boolean = true,
    val isAppodealEnable: Boolean = true,
    val isAppnextEnable: Boolean = true
)
