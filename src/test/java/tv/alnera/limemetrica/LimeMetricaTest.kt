/*
 * Checks the LimeMetrica singleton in two ways. First, sinks registered with addMetrica send a
 * settings event over HTTP to the recording backend. Second, the watching-time data keeps one
 * running period when watching starts twice. Both tests change shared static state, so the second
 * one stops watching and resets its period action before asserting.
 */
package tv.alnera.limemetrica

import alnera.ru.WithBackendStandIn
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.alnera.limemetrica.ownMetrica.OwnMetricaLhd
import tv.alnera.limemetrica.ownMetrica.models.MetricaApplicationInfoData
import tv.alnera.limemetrica.ownMetrica.models.MetricaDeviceInfoData
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData
import tv.alnera.limemetrica.yandexMetrica.YandexMetricaLhd
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.yandexMetrica.data.WatchingTimeDataCtv
import java.time.Duration

/** An event given to LimeMetrica is built once per sink and reaches the own metrics sink over HTTP. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimeMetricaTest : WithBackendStandIn() {

    /**
     * Builds a fresh own-metrics sink on each call, so the two additions below are different
     * objects of the same class.
     */
    private fun ownMetrica() = OwnMetricaLhd(
        OwnMetricaData(
            "device", "gaid", "android", "installation", "session",
            MetricaApplicationInfoData(1, "alnera.ru.ctv", "5.3.1"),
            MetricaDeviceInfoData("maker", "model", "phone", "ru", "Android", "15", 35)
        ),
        "5.3.1",
        false
    )

    @Test
    fun userAgeEventFansOutToEachSinkOnce() {
        LimeMetrica.addMetrica(YandexMetricaLhd("5.3.1", false))
        LimeMetrica.addMetrica(ownMetrica())
        // A second sink of the same class is not added, so the event is not sent twice.
        LimeMetrica.addMetrica(ownMetrica())

        LimeMetrica.SettingsEvents.reportUserAge(30)

        val deadline = System.currentTimeMillis() + 5_000
        while (backend.recorded("events").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Waits a further 300 ms after the first event, so a duplicate send would be recorded
        // before the count is checked.
        Thread.sleep(300)
        val sent = backend.recorded("events")
        assertEquals(1, sent.size)
        assertTrue(sent[0].body.contains("\"event_name\":\"Настройки\""))
        // Age 30 is reported as the band from 25 to 34.
        assertTrue(sent[0].body.contains("от 25 до 34"))
        assertTrue(sent[0].body.contains("\"android_id\":\"device\""))
    }

    @Test
    fun minuteTickGoesOnAfterARepeatedStart() {
        var ticks = 0
        // The action counts the period ticks. It is reset to a no-op at the end because the
        // setting is static.
        WatchingTimeDataCtv.setPeriodAction { ticks++ }
        val start = {
            WatchingTimeDataCtv.onStartWatching {
                WatchingTimeDataCtv.setData(WatchingTimeDataCtv(
                    1L, "Первый", PlayerType.ExoPlayer, null, false, false, false, "+03:00", "+03:00", null,
                    false, true, false, false, isMediascopeActive = false, isDemo = false, isTvMode = false, buildVersion = "5.3.1"
                ))
            }
        }
        start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // Started again with the same session, as on a resume.
        start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        val ticked = ticks
        // Stops watching before asserting, so a failing check leaves no timer running into other
        // tests.
        WatchingTimeDataCtv.stopWatching()
        WatchingTimeDataCtv.setPeriodAction {}
        // 30 s and 40 s of main-looper time make 70 s. Exactly one tick means the period that
        // began at the first start carried on through the second start.
        assertEquals(1, ticked)
    }
}
