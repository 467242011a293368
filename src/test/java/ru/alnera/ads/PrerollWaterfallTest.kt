package ru.alnera.ads

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.alnera.ads.api.data.database.Storage
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import standin.backend.BackendStandIn

/**
 * J23: a preroll opened on StandaloneAd walks the pattern of the config the backend stand-in
 * serves (interstitial, then video), each SDK stand-in answers "no fill", and the slot ends and
 * hands the stream back to the host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrerollWaterfallTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn.start(0).setAsBackend()
    }

    @After
    fun stop() {
        backend.stop()
    }

    private fun idleUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun prerollStepsThroughItsPatternAndHandsBack() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(alnera.ru.android_ads.R.style.Theme_Ctv_NoActionBar)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)

        val ad = StandaloneFactory(
            appCompatActivity = activity,
            adContainer = container,
            headers = mapOf("X-Token" to "t"),
            adsLabel = "Реклама",
            adsButton = "Отключить рекламу",
            mainDomain = "ads.example",
            installTs = { 1L },
            isMuteMode = false,
            valvoroEnabled = false,
            activateStatus = { false },
            timeDiffFlow = flowOf(0L)
        ).build()
        val events = CopyOnWriteArrayList<StandaloneEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ad.eventSharedFlow.collect { events += it } }

        // The config is loaded when the ads start.
        val storage = Storage.getInstance(activity)
        assertTrue("config stored", idleUntil(10_000) {
            runBlocking { storage.adsChannelsDefaultsDao().getAdsChannelsDefaults() != null }
        })

        var handedBack: Int? = null
        ad.openRollEvent(
            TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT) { handedBack = this },
            channelId = 101,
            channelTz = 3,
            channelName = "Первый",
            channelAddress = ""
        )

        assertTrue("stream handed back", idleUntil(30_000) { handedBack != null })
        assertTrue(idleUntil(2_000) { events.any { it is StandaloneEvent.SlotHasClosed } })
        val slotEvents = events.filter { it is StandaloneEvent.SlotHasOpened || it is StandaloneEvent.SlotHasClosed }
        assertEquals(listOf(true, false), slotEvents.map { it is StandaloneEvent.SlotHasOpened })

        // The ad statistics record each unit's "no ad" answer, in the order of the pattern: the
        // interstitial step first, then the video units by their sort.
        val noAd = ShadowLog.getLogsForTag("ads_statistic").map { it.msg }
            .mapNotNull { Regex("нет рекламы=(\\d+)_").find(it)?.groupValues?.get(1) }
        assertEquals(listOf("706", "702", "703", "701"), noAd.take(4))
        scope.cancel()
        ad.release()
    }
}
