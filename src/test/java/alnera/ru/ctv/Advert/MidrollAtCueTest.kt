package alnera.ru.ctv.Advert

import alnera.ru.ctv.Advert.Parser.HlsManifestParser
import alnera.ru.ctv.ShellRun
import standin.backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The live playlist of the first channel carries an ad break (DATERANGE with a SCTE-35
 * splice of a federal break). A pause the user ends at once leaves no pause roll, so the app opens
 * the channel's midrolls instead; the player's manifest reaches the midroll manager, the cue opens
 * a break timed to its START-DATE, and the break asks its unit (no fill) and closes.
 */
@RunWith(RobolectricTestRunner::class)
class MidrollAtCueTest {

    @Test
    fun aCueInTheLivePlaylistOpensABreak() = ShellRun(BackendStandIn.start(0).setAsBackend().cueEvery(10)).use { app ->
        assertTrue(app.awaitPrerollEnd())
        app.tapPause()
        app.tapPause()

        assertTrue(app.until(40_000) { app.adStatistics().any { "нет рекламы=704_" in it } })
        assertTrue(app.adStatistics().any { "доступен" in it && "мид35=3" in it })
        assertTrue(app.adEvents().any { "SlotHasOpened(typeSlotEvent=MidRoll" in it })
        // The break starts at the cue: at most one cue period (plus the player's lag) ahead.
        val delay = ShadowLog.getLogsForTag("ads_MID_roll_manager").map { it.msg }
            .firstNotNullOf { Regex("старт таймера длительностью\\(PS delay на канал: 0\\) (\\d+)").find(it)?.groupValues?.get(1)?.toLong() }
        assertTrue("start delay $delay", delay in 0..20_000)
        assertTrue(app.until(5_000) { app.adEvents().any { "SlotHasClosed(typeSlotEvent=MidRoll" in it } })
    }

    @Test
    fun theTimeBeforeACueSumsTheSegmentsBeforeIt() {
        val tags = listOf("#EXTINF:10.0,", "#EXTINF:6.0,", "#EXT-X-SCTE35:CUE-OUT=YES", "#EXTINF:10.0,")
        assertEquals(16_000L, HlsManifestParser.calculateTimeBeforeSCTE35(null, tags))
    }
}
