/*
 * Runs the first channel's preroll to its end, then checks what the backend recorded for the
 * audience request, what the app logged about its answer and what the ad statistics say about the
 * slot. awaitPrerollEnd must return first, so that the request and the statistics line exist
 * before they are read.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * With the first channel's preroll the audience service named by the backend is asked about
 * the viewer (its URL's macros filled, its token sent), its answer kept as targeting data, and the
 * ad statistics report the slot with the channel, the mode and the block's place.
 */
@RunWith(RobolectricTestRunner::class)
class AudienceAndStatisticsTest {

    @Test
    fun audienceRequestAndSlotStatisticsOfTheFirstChannel() = ShellRun().use { app ->
        assertTrue(app.awaitPrerollEnd())
        val sent = app.backend.recorded("/track/socdem").single()
        assertEquals("ch101", sent.query["addr"])
        // No query value may still hold a brace or a bracket, so every placeholder of the
        // configured URL was replaced. The query is the failure message, to show which one was
        // not.
        assertTrue(sent.query.toString(), sent.query.values.none { "{" in it || "[" in it })
        assertEquals("Bearer standin-socdem", sent.headers["authorization"])
        // The answer is handled after the request, so the log tag is polled for up to two seconds.
        assertTrue(app.until(2_000) { ShadowLog.getLogsForTag("ads_soc_dem_remote").any { "Success" in it.msg } })

        assertTrue(app.adStatistics().any { "{слот={доступен={канал=Первый тестовый:101:3, режим=онлайн, положение блока=пре" in it })
    }
}
