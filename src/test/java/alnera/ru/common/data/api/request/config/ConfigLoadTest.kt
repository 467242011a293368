package alnera.ru.common.data.api.request.config

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import alnera.ru.WithBackendStandIn
import alnera.ru.common.TestDoubles
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig

/**
 * J42 at the common layer: the config is downloaded and parsed for the region the request names.
 * Storing it is the app's ConfigRepositoryImpl (alnera.ru.data), not the common layer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigLoadTest : WithBackendStandIn() {

    @Test
    fun configIsLoadedForTheAskedRegion() = runBlocking {
        // No default headers: the region reaches the backend only through the header passed to
        // loadConfig below.
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf())
        val service = ApiClient(config, "api.service.example", TestDoubles.NoPresets).retrofit.create(ConfigService::class.java)

        // The region travels as the X-Region header, so the asserts below check that the body
        // answers for region 54 and not for some default.
        val response = service.loadConfig(mapOf("X-Region" to "54"))

        // The !! turns an empty body into an immediate failure instead of a misleading assertion
        // further down.
        val body = response.body()!!
        assertEquals(54, body.region.code)
        assertEquals("RU-NVS", body.region.regionIso3166_2)
        assertEquals(7, body.timeParser.timezone)
        assertTrue(body.hashSum.isNotEmpty() && body.docksParser.privacyPolicy.isNotEmpty())
    }
}
