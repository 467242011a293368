/*
 * Drives the social-media repository and the auto-push repository, both built through their DI
 * modules on one ApiClient. Social links are collected until their flow completes. The token may
 * reach the backend after sendToken returns, so the test polls the backend's record for it.
 */
package alnera.ru.common.data.repositories.social

import android.app.Application
import kotlinx.coroutines.flow.toList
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
import alnera.ru.common.data.api.request.push.AutoPushRemoteSource
import alnera.ru.common.di.ApiModule
import alnera.ru.common.di.SocialMediaModule
import alnera.ru.common.domain.models.push.Project
import alnera.ru.common.domain.utils.DataState

/** Social links and the push token, as far as the data core holds them: social links are loaded and the push token is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialLinksAndPushTokenTest : WithBackendStandIn() {

    @Test
    fun socialLinksAreLoadedAndThePushTokenIsSent() = runBlocking {
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf("X-Token" to "device"))
        val api = ApiClient(config, "api.service.example", TestDoubles.NoPresets)

        val social = SocialMediaModule().provideSocialMediaRepository(
            SocialMediaRemoteSource(SocialMediaModule().provideVodService(api), config)
        )
        // toList waits for the flow to complete, so the flow has to end after its Data. The first
        // state must be Loading and the last must carry the links.
        val states = social.getSocialMediaData().toList()
        assertEquals(DataState.Loading, states.first())
        assertTrue((states.last() as DataState.Data).item.isNotEmpty())

        val push = ApiModule().provideAutoPushRepository(
            AutoPushRemoteSource(ApiModule().provideAutoPushService(api), config, "device-1")
        )
        push.sendToken(Project.Ctv, "push-token")
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for up to five seconds. If nothing arrives, it is single() below that
        // fails, not the loop.
        while (backend.recorded("token").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val sent = backend.recorded("token").single()
        assertEquals("push-token", sent.form["token"])
        // Project.Ctv is sent as the lowercase form value ctv.
        assertEquals("ctv", sent.form["project"])
        // device_id comes from the string given to AutoPushRemoteSource, not from the X-Token
        // header.
        assertEquals("device-1", sent.form["device_id"])
    }
}
