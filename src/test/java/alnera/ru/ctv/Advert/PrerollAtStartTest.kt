package alnera.ru.ctv.Advert

import android.app.Activity
import android.os.Looper
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * The first channel opens behind its preroll; the slot walks the config's pattern
 * (interstitial, then the video units by their sort), every SDK stand-in and the empty VAST answer
 * "no fill", and the slot hands the stream back: the channel plays.
 */
@RunWith(RobolectricTestRunner::class)
class PrerollAtStartTest {

    @Test
    fun prerollStepsThroughItsPatternAndTheChannelPlays() = ShellRun().use { app ->
        assertTrue(app.until { app.adEvents().any { "SlotHasOpened(typeSlotEvent=PreRoll" in it } })
        // The preroll slot is already open here, so the player is read before the ad steps end;
        // player!! fails if the view has none.
        val player = app.activity.findViewById<PlayerView>(R.id.player_view).player!!
        assertFalse("held while the preroll runs", player.playWhenReady)

        assertTrue(app.awaitPrerollEnd())
        // Collects the number before the underscore of every no-fill statistic, in the order they
        // were logged.
        val noAd = app.adStatistics().mapNotNull { Regex("нет рекламы=(\\d+)_").find(it)?.groupValues?.get(1) }
        // Only the first four are compared, and their order must be the pattern's order; any later
        // no-fill entries are not checked.
        assertEquals(listOf("706", "702", "703", "701"), noAd.take(4))
        assertTrue(app.until(5_000) { player.playWhenReady })
    }

    @Test
    fun anAppOpenAdShownWhileWaitedForEndsTheWaitWithoutATimeout() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            val manager = AppOpenManager(1, 1, "R-M-1-1", "start")
            manager.setAppOpenManagerInterface(object : AppOpenManager.AppOpenManagerInterface {
                override fun onClose() { events += "close" }
                override fun onTimeOut() { events += "timeout" }
                override fun onShown() { events += "shown" }
            })
            // The wait starts before any ad is fetched, so it is the load arriving later that must
            // show the ad.
            manager.showAdIfAvailable(activity)
            manager.fetchAd(activity)
            // Reaches the private load callback by its field name, so renaming
            // appOpenAdLoadCallback breaks this test.
            val loaded = AppOpenManager::class.java.getDeclaredField("appOpenAdLoadCallback").apply { isAccessible = true }
            (loaded.get(manager) as AppOpenAd.AppOpenAdLoadCallback).onAdLoaded(object : AppOpenAd() {
                private var callback: FullScreenContentCallback? = null
                override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
                // show reports the ad as shown at once and never calls a close callback.
                override fun show(activity: Activity) { callback!!.onAdShowedFullScreenContent() }
            })
            // Runs the main looper two seconds on; after that only shown may be recorded, with
            // neither a timeout nor a close.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
            assertEquals(listOf("shown"), events)
        } finally {
            backend.stop()
        }
    }
}
