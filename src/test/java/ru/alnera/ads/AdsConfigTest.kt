package ru.alnera.ads

import alnera.ru.WithBackendStandIn
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.repository.ads.AdsLocalSource
import ru.alnera.ads.api.data.repository.ads.AdsRemoteSource
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.TypeSdk

/**
 * The ads config is fetched from the backend stand-in by AdsRemoteSource, stored in the ads
 * database and read back as the slot patterns and blocks the managers use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsConfigTest : WithBackendStandIn() {

    private lateinit var db: AdsDatabase

    @Before
    fun start() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AdsDatabase::class.java).build()
    }

    @After
    fun stop() {
        AdsTuning.setMuteValvoro(false)
        db.close()
    }

    private fun remote(valvoroEnabled: Boolean) = AdsRemoteSource(
        headers = mapOf("X-Token" to "t"),
        userTimeZone = 3,
        region = 77,
        installTs = { 1L },
        adsDataBase = db,
        mainDomain = "ads.example",
        valvoroEnabled = valvoroEnabled,
        activateStatus = { null }
    )

    private fun awaitStored(): Boolean = runBlocking {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (db.adsChannelsDefaultsDao().getAdsChannelsDefaults() != null) return@runBlocking true
            Thread.sleep(20)
        }
        false
    }

    @Test
    fun configIsFetchedStoredAndReadAsPatternsAndBlocks() = runBlocking {
        remote(valvoroEnabled = false).loadingWithoutTimeout()
        assertTrue("config stored", awaitStored())

        val local = AdsLocalSource(db, flowOf(0L))
        assertEquals(listOf(AdsPatterns.INTERSTITIAL, AdsPatterns.VIDEO), local.getPreRollPattern(101)?.adsPatterns)
        // The preroll units come in the order the config sorts them, each with its SDK.
        val blocks = local.getAdsForChannelOneTime(101, includeNotTarget = true).filter { it.id in setOf("701", "702", "703", "706") }
        assertEquals(listOf("706", "702", "703", "701"), blocks.map { it.id })
        assertEquals(TypeSdk.Interstitial.Google, blocks[0].typeSdk)
        assertEquals(TypeSdk.Instream.Yandex, blocks[1].typeSdk)
        assertTrue(local.allowShowMidrollOnThisChannel(101))
        assertTrue(local.getVpaidUrl()!!.endsWith("vpaid/page.html"))
        assertEquals("0", backend.recorded("ads").last().query["mute"])
    }

    /** Muted valvoro with valvoro enabled asks for the muted config, which carries no pattern. */
    @Test
    fun mutedValvoroAsksForConfigWithoutAds() = runBlocking {
        AdsTuning.setMuteValvoro(true)
        remote(valvoroEnabled = true).loadingWithoutTimeout()
        assertTrue("config stored", awaitStored())

        assertEquals("1", backend.recorded("ads").last().query["mute"])
        assertTrue(AdsLocalSource(db, flowOf(0L)).getPreRollPattern(101)!!.adsPatterns.isEmpty())
    }

    /** A block whose url changed stays the same block, in a hash set as in a list. */
    @Test
    fun blockWithAnotherUrlIsFoundInAHashSet() = runBlocking {
        remote(valvoroEnabled = false).loadingWithoutTimeout()
        assertTrue("config stored", awaitStored())

        val block = AdsLocalSource(db, flowOf(0L)).getAdsForChannelOneTime(101, includeNotTarget = true).first()
        val moved = block.copy(url = block.url + "?v=2")
        assertEquals(block, moved)
        assertTrue(hashSetOf(block).contains(moved))
    }

    /** A channel that has no ads beat row reads as none. */
    @Test
    fun channelWithoutAdsBeatReadsAsNone() = runBlocking {
        remote(valvoroEnabled = false).loadingWithoutTimeout()
        assertTrue("config stored", awaitStored())

        assertNull(db.adsBeatDao().getAdsBeatForChannel(101))
    }
}
