/*
 * Tests a preroll on StandaloneAd walking its pattern: the interstitial first, then the video
 * units. Each unit answers no fill, the slot opens and closes once, and the stream is handed back
 * through the callback given with the slot event. The order of the no-ad answers comes from the
 * ads_statistic log, and a second test checks which thread gets the hand-back.
 */
package ru.alnera.ads

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * A preroll opened on StandaloneAd walks the pattern of the config the backend stand-in
 * serves (interstitial, then video), each SDK stand-in answers "no fill", and the slot ends and
 * hands the stream back to the host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrerollWaterfallTest : WithAdsTestHost() {

    @Test
    fun prerollStepsThroughItsPatternAndHandsBack() {
        var handedBack: Int? = null
        // The lambda takes an Int receiver, and this stores it, so handedBack stays null until the
        // hand-back happens.
        host.ad.openRollEvent(
            TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT) { handedBack = this },
            channelId = 101,
            channelTz = 3,
            channelName = "Первый",
            channelAddress = ""
        )

        // The 30 s allows for every unit in the pattern being tried in turn before the stream is
        // handed back.
        assertTrue("stream handed back", host.idleUntil(30_000) { handedBack != null })
        assertTrue(host.idleUntil(2_000) { host.events.any { it is StandaloneEvent.SlotHasClosed } })
        val slotEvents = host.events.filter { it is StandaloneEvent.SlotHasOpened || it is StandaloneEvent.SlotHasClosed }
        // Exactly one open followed by one close. A second open, or a close before the open, would
        // change the list.
        assertEquals(listOf(true, false), slotEvents.map { it is StandaloneEvent.SlotHasOpened })

        // The ad statistics record each unit's "no ad" answer, in the order of the pattern: the
        // interstitial step first, then the video units by their sort.
        val noAd = ShadowLog.getLogsForTag("ads_statistic").map { it.msg }
            .mapNotNull { Regex("нет рекламы=(\\d+)_").find(it)?.groupValues?.get(1) }
        // Only the first four answers are compared, so anything logged after the walk does not
        // matter.
        assertEquals(listOf("706", "702", "703", "701"), noAd.take(4))
    }

    @Test
    fun streamIsHandedBackOnTheMainThread() {
        var handedBackOn: Thread? = null
        host.ad.openRollEvent(
            TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT) { handedBackOn = Thread.currentThread() },
            channelId = 101,
            channelTz = 3,
            channelName = "Первый",
            channelAddress = ""
        )

        // The host starts its player from this callback, so it must come on the UI thread.
        assertTrue("stream handed back", host.idleUntil(30_000) { handedBackOn != null })
        // The recorded thread must be the main looper's own thread, not just any thread that has a
        // looper.
        assertEquals(Looper.getMainLooper().thread, handedBackOn)
    }
}
