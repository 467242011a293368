package alnera.ru.ctv.Advert.UniversalAds

/**
 * Each entry carries a fixed Int code in type, apart from its ordinal, so reordering entries
 * leaves the codes unchanged.
 */
enum class AdsSdkType(val type: Int) {
    LIME_INTERSTITIAL(10),
    LIME_INT_VIDEO(11),
    VALVORO(20),
    NSK(30),
    LIME_VIDEO(40),
    PIXEL(50),
    // Ad engines of the channel-player SDK (ru.welsavia), chosen by its remote config "ads_engine"
    ADS_LEGACY(60),
    ADS_MODERN(61)
}
