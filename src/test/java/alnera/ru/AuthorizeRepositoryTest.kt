/*
 * Wires the authorization repository from its real local and remote sources, using the backend and
 * database the base class provides. It then runs one pass through is-logged, social login and
 * logout. The backend refuses the login, so the test checks both the results and the requests the
 * backend recorded, in order.
 */
package alnera.ru

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import alnera.ru.common.TestDoubles
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.di.AuthorizeModule
import alnera.ru.di.repository.XTokenRepository
import alnera.ru.di.usecase.XTokenUseCase

/** Sign-in: is-logged, social login and logout go to the backend stand-in, which signs nobody in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorizeRepositoryTest : WithBackendStandInAndDatabase() {

    @Test
    fun signInCallsReachTheBackendAndAFailedLoginStoresNoUser() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val module = AuthorizeModule()
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf("X-Token" to "device"))
        val api = ApiClient(config, "api.service.example", TestDoubles.NoPresets)
        val local = AuthorizeLocalSource(module.provideAuthorizeSharedPreferences(context), db)
        val remote = AuthorizeRemoteSource(
            config, module.provideDeviceAuthorizationService(api), local, module.provideAuthorizationTVService(api),
            module.provideFingerService(api), module.provideUserInfoService(api),
            XTokenUseCase(object : XTokenRepository { override fun getXToken() = "device" }), TestDoubles.NoPresets,
            module.provideLoginSocialService(api), module.provideLogoutService(api), module.provideAuthCodeService(api), db,
            TestDoubles.NoReporter
        )
        val repository = AuthorizeRepositoryImpl(remote, local)
        // A token is stored first, so the assertNull after logout shows that logout clears it.
        local.socialToken = "social"

        assertFalse(repository.isLogged())
        assertTrue(repository.socialLogin("token", "vk").isFailure)
        assertFalse(repository.isLoggedUserExists())
        assertTrue(repository.logout())
        assertNull(local.socialToken)
        // Paths are compared by their last segment only, so the API prefix doesn't matter. The
        // list also fixes the order of the calls.
        assertEquals(listOf("is-logged", "social-login", "logout"), backend.recorded().map { it.path.substringAfterLast('/') })
        // single() also fails if social-login was called more than once, and the form must carry
        // the provider passed to socialLogin.
        assertEquals("vk", backend.recorded("social-login").single().form["provider"])
    }
}
