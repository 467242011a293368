package alnera.ru.ctv.Advert

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import alnera.ru.ctv.Advert.Managment.LimeBanners.banners.BannersManager
import alnera.ru.ctv.Advert.Managment.LimeBanners.banners.YandexBanner
import alnera.ru.ctv.ShellRun
import alnera.ru.domain.models.config.AdsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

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
        assertTrue(app.adStatistics().indexOfFirst { "запрошен=706_" in it } < app.adStatistics().indexOfFirst { "нет рекламы=706_" in it })

        app.back()
        assertTrue(app.until { app.adStatistics().any { "слот баннер={доступен=" in it && "положение блока=список каналов" in it } })
        assertTrue(app.until { app.adStatistics().any { "нет рекламы=707_" in it } })
        assertEquals(listOf("запрошен", "нет рекламы"), app.adStatistics().filter { "=707_" in it }.map { it.substringAfter("{").substringBefore("=") })
    }

    @Test
    fun anEntryOfAnotherSdkGivesWayToTheNextBanner() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val row = LinearLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) }
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            val manager = BannersManager(activity, row)
            manager.setBannersArray(arrayListOf(banner("vast"), banner("yandex")))
            manager.showBanners(false)
            assertTrue(manager.availableBanner is YandexBanner)
        } finally {
            backend.stop()
        }
    }

    private fun banner(sdk: String) = AdsData(id = "1", url = "", online = 1, archive = 1, typeSdk = sdk, typeIdentity = "banner",
        typeBlock = 0, typeDevice = 0, orientation = 0, code = "R-M-1-1", enableCache = false, window = 0, channels = listOf(), sort = 0,
        widthPercent = 1.0, maxWidthPercent = 1.0)
}
