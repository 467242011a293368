/*
 * Tests banners in the channel list. The banner logic is attached to a row inside the test host's
 * container, the stored config is given time to load, and banners are then shown for landscape.
 * Each banner's request and no-ad answer appear as lines under the ads_statistic log tag. The test
 * reads those lines in order through ShadowLog.
 */
package ru.alnera.ads

import android.app.Application
import android.content.res.Configuration
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The channel list's banners are asked from their SDKs in the config's order; each SDK
 * stand-in answers "no fill" and the banner gives its place back. (The interstitial's "no fill"
 * is part of the preroll walk.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp")
class BannersNoFillTest : WithAdsTestHost() {

    /**
     * Returns every message logged so far under ads_statistic, oldest first, so later calls also
     * include the earlier lines.
     */
    private fun stats() = ShadowLog.getLogsForTag("ads_statistic").map { it.msg }

    @Test
    fun bannersAskTheirSdksAndHideWhenNoneFills() {
        val row = LinearLayout(host.activity)
        host.container.addView(row)
        host.ad.initBannersLogic(row)
        // The banner list comes from the stored config.
        host.idleUntil(2_000) { false }
        // The landscape orientation passed here agrees with the 960x540 dp screen set in the class
        // qualifiers.
        host.ad.showBanners(Configuration.ORIENTATION_LANDSCAPE)

        // Waits until at least two no-ad lines appear, one for each banner unit.
        assertTrue(host.idleUntil(5_000) { stats().count { "нет рекламы=" in it } >= 2 })
        // Takes the digits before the underscore from each request line, so the list keeps the
        // order in which the units were asked.
        val requested = stats().mapNotNull { Regex("запрошен=(\\d+)_").find(it)?.groupValues?.get(1) }
        assertEquals(listOf("707", "708"), requested)
        assertTrue(stats().any { "нет рекламы=707_" in it } && stats().any { "нет рекламы=708_" in it })
        // Every banner that answered gave its place back: none is left loading or loaded.
        assertEquals(0, ShadowLog.getLogsForTag("ads_banner_tag").count { "onLoaded" in it.msg })
    }
}
