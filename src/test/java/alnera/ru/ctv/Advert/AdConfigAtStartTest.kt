/*
 * Starts the app through ShellRun. It then checks that the ads config requested at start is stored
 * in the ads Storage, and that AdsLocalSource reads channel 101's patterns back from it.
 */
package alnera.ru.ctv.Advert

import alnera.ru.ctv.ShellRun
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.alnera.ads.api.data.database.Storage
import ru.alnera.ads.api.data.repository.ads.AdsLocalSource
import ru.alnera.ads.enums.AdsPatterns

/**
 * At the program's start the ads config is asked from the backend (with the viewer's time
 * zone, unmuted) and kept in the ads database, where the slots read their patterns.
 */
@RunWith(RobolectricTestRunner::class)
class AdConfigAtStartTest {

    @Test
    fun theConfigAskedAtStartIsKeptForTheSlots() = ShellRun().use { app ->
        val db = Storage.getInstance(app.activity)
        // The result of app.until is asserted, so the test fails if the channel defaults are never
        // stored. runBlocking bridges to the suspend DAO call.
        assertTrue(app.until { runBlocking { db.adsChannelsDefaultsDao().getAdsChannelsDefaults() } != null })
        // single() fails if the app asked for the ads config more than once at start.
        val asked = app.backend.recorded("/api/v4/ads").single()
        assertEquals("3", asked.query["tz"])
        assertEquals("0", asked.query["mute"])
        val local = AdsLocalSource(db, flowOf(0L))
        runBlocking {
            // The order is part of the check: interstitial first, then video.
            assertEquals(listOf(AdsPatterns.INTERSTITIAL, AdsPatterns.VIDEO), local.getPreRollPattern(101)?.adsPatterns)
            assertTrue(local.allowShowMidrollOnThisChannel(101))
        }
    }
}
