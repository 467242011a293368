package alnera.ru.ctv.StandaloneAds.AdsConfiguration

/**
 * Settings the host gives StandaloneAdsManager (through StandaloneBuilder.addTuningAds): the
 * device mode, which ad sources are on, the subscription state, the pause between full-screen
 * ads (adsLimeTimeOut, ms), the install time compared with the NSK activation date, and the user
 * agent put into ad URLs.
 */
class TuningAds(
    val isTvMode: Boolean = false,
    val isAdsEnable: Boolean = true,
    val isNskEnable: Boolean = false,
    val isValvoroEnable: Boolean = false,
    var isHaveSubscription: Boolean = false,
    val adsLimeTimeOut: Long = 0L,
    val installTs: Long = 0L,
    val userAgent: String = "",
    val bannerConf: BannerConf = BannerConf(),
    val interstitialConf: InterstitialConf = InterstitialConf()
)
