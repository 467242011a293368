/*
 * Runs the preroll to its end, then goes back to the channel list and reads the ad statistics
 * lines in the order they were logged. The phone-sized qualifiers give the screen its 411 dp
 * width, so a banner of at least 320 dp fits in the row.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The preroll's interstitial step asks the interstitial SDK, which answers "no fill"; back on
 * the channel list the banner slot opens (reported available for the list) and the banner
 * manager places the config's banners in the row under the list: the first that fits (at least
 * 320 dp wide, so a phone wider than Robolectric's default 320 dp) asks its SDK, which answers
 * "no fill".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BannersAndInterstitialTest {

    @Test
    fun interstitialAndBannersAreAskedAndGiveWay() = ShellRun().use { app ->
        assertTrue(app.awaitPrerollEnd())
        // Compares positions in the statistics list: the request line for the unit keyed 706_ must
        // come before its no-fill line.
        assertTrue(app.adStatistics().indexOfFirst { "запрошен=706_" in it } < app.adStatistics().indexOfFirst { "нет рекламы=706_" in it })

        app.back()
        // The banner slot opens only after returning to the list, so this is polled rather than
        // read at once.
        assertTrue(app.until { app.adStatistics().any { "слот баннер={доступен=" in it && "положение блока=список каналов" in it } })
        assertTrue(app.until { app.adStatistics().any { "нет рекламы=707_" in it } })
        // The key before the first "=" inside each line of unit 707_ must give exactly a request
        // and then a no-fill, and nothing else for that unit.
        assertEquals(listOf("запрошен", "нет рекламы"), app.adStatistics().filter { "=707_" in it }.map { it.substringAfter("{").substringBefore("=") })
    }
}
