/*
 * Sends one audience request through SocDemRemoteSource to a local recording backend and checks
 * the query that arrived there. An in-memory Room database is built before each test, handed to
 * the remote source and closed after the test. The request goes out in the background, so the test
 * polls the recorded calls until one shows up.
 */
package ru.alnera.ads

import alnera.ru.WithBackendStandIn
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.SocDemRequestConfig
import ru.alnera.ads.api.data.repository.socDem.SocDemRemoteSource

/**
 * The audience request of a channel fills the macros of the audience service's URL (the
 * channel's address, the app, the viewer id) and is sent, here to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocDemPixelTest : WithBackendStandIn() {

    private lateinit var db: AdsDatabase

    @Before
    fun start() {
        // In-memory, so each test starts with an empty database and nothing is kept on disk.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AdsDatabase::class.java).build()
    }

    @After
    fun stop() {
        db.close()
    }

    @Test
    fun audienceRequestFillsItsMacrosAndIsSent() {
        // The URL mixes three macro styles, {name}, [NAME] and {{NAME}}, plus a fixed v=1 that
        // must pass through unchanged.
        val config = SocDemRequestConfig(
            apiUrl = backend.baseUrl() + "track/socdem?addr={address}&app={application_id}&bundle=[APPBUNDLE]&uid={{UID}}&v=1",
            bearerToken = "token-1",
            matchingKeys = emptyMap()
        )
        val remote = SocDemRemoteSource(db)
        remote.requestSocDem(config, channelId = 101, channelAddress = "first-channel")

        // Polls every 20 ms for up to 10 s, because requestSocDem returns before the request is
        // sent. single() then also fails if the request was sent twice.
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.recorded("/track/socdem").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val sent = backend.recorded("/track/socdem").single()
        assertEquals("first-channel", sent.query["addr"])
        assertEquals("1", sent.query["v"])
        // No query value may still hold a brace or a bracket, so every macro style had to be
        // replaced.
        assertTrue(sent.query.toString(), sent.query.values.none { "{" in it || "[" in it })
        remote.destroy()
    }
}
