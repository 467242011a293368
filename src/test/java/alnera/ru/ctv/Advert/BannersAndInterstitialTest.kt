package alnera.ru.ctv.Advert

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J26: the preroll's interstitial step asks the interstitial SDK, which answers "no fill"; back on
 * the channel list the banner slot opens (reported available for the list) and the banner
 * manager places the config's banners in the row the sidebar gives it. (The sidebar's placeholder
 * layout gives that row no width, so no banner fits and no banner SDK is asked.)
 */
@RunWith(RobolectricTestRunner::class)
class BannersAndInterstitialTest {

    @Test
    fun interstitialAndBannersAreAskedAndGiveWay() {
        val app = AdsApp()
        try {
            assertTrue(app.awaitPrerollEnd())
            assertTrue(app.stats().indexOfFirst { "запрошен=706_" in it } < app.stats().indexOfFirst { "нет рекламы=706_" in it })

            app.activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(app.idleUntil { app.stats().any { "слот баннер={доступен=" in it && "положение блока=список каналов" in it } })
            assertEquals(0, app.stats().count { Regex("запрошен=70[78]_").containsMatchIn(it) })
        } finally {
            app.stop()
        }
    }
}
