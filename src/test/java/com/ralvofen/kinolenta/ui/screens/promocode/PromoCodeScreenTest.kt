package com.ralvofen.kinolenta.ui.screens.promocode

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.client.interceptors.KinolentaLimeInterceptor
import com.ralvofen.kinolenta.data.api.client.interceptors.RUMInterceptor
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.di.Domain
import com.ralvofen.kinolenta.di.NetworkModule
import com.ralvofen.kinolenta.di.RUMDomain
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/**
 * J58: the promo-code screen with its view model on the VOD network stack, against the backend
 * stand-in: an unknown code is refused (the input shows the error line), a known one is activated
 * and the screen shows the activation with the new balance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoCodeScreenTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: BackendStandIn

    private val compose = createComposeRule()

    // The backend runs and the rule's host activity is known to the package manager before the
    // compose rule launches it.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            backend = BackendStandIn.start(0).setAsBackend()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @After
    fun stop() = backend.stop()

    private val appConfig = object : AppConfig {
        override val googleAuthKey = ""
        override val appName = "lenta"
        override val supportEmail = ""
        override val googlePlayUrl = ""
        override val domain: Domain = Domain.Lenta
        override val rumDomain: RUMDomain = RUMDomain.ReelPix
        override val debugEnvironment = false
        override val headers = KinolentaLimeInterceptor.Headers({ "agent" }, { "token" })
        override val versionCode = "1"
        override val versionName = "1.0"
        override val yookassaRedirectDeeplink = ""
        override val tvMode = false
        override val isRumEnabled = false
    }

    private fun viewModel(): PromoCodeViewModel {
        val apiClientConfig = ApiClientConfig({ "ru" }, "device-58", "lenta")
        val moshi = NetworkModule.provideMoshi()
        val url = NetworkModule.provideApiUrl(appConfig)
        val authLocal = NetworkModule.provideAuthLocalSource(context)
        val authService = NetworkModule.provideAuthService(
            NetworkModule.provideAuthRetrofit(NetworkModule.provideAuthOkHttpClient(appConfig), moshi, url),
        )
        val authRepository = NetworkModule.provideAuthRepository(NetworkModule.provideAuthRemoteSource(authService, apiClientConfig), authLocal)
        val userLocal = UserLocalSource()
        val eventBuilder = NetworkModule.provideRUMEventBuilder(context, userLocal, { error("no user") }, appConfig)
        val retrofit = NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(NetworkModule.provideAuthTokenProvider(authRepository), appConfig, RUMInterceptor(eventBuilder), context),
            moshi, url,
        )
        val userService = NetworkModule.provideUserService(retrofit)
        val userRepository = NetworkModule.provideUserRepository(
            userLocal,
            NetworkModule.provideUserRemoteSource(userService, apiClientConfig, authLocal, authService),
            authLocal, apiClientConfig, userService, NetworkModule.provideRewardsService(retrofit),
        )
        val promoCodes = NetworkModule.providePromoCodesRepository(
            NetworkModule.providePromoCodesService(retrofit), apiClientConfig, authLocal, userLocal,
        )
        return PromoCodeViewModel(promoCodes, userRepository)
    }

    @Test
    fun unknownCodeIsRefusedAndKnownCodeIsActivated() {
        val model = viewModel()
        compose.setContent { WithPreviewColors { PromoCodeScreen(model = model, onBackClicked = {}) } }
        val submit = context.getString(R.string.transaction_subscribe_to)

        compose.onNode(hasSetTextAction()).performTextInput("NOSUCHCODE")
        compose.onNodeWithText(submit).performClick()
        compose.waitUntil(10_000) { model.uiState.value == PromoCodeUiState.InputCode.Error }
        compose.onNodeWithText(context.getString(R.string.promocode_invalide_code_subtitle)).assertExists()

        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("WELCOME100")
        compose.onNodeWithText(submit).performClick()
        compose.waitUntil(10_000) { model.uiState.value is PromoCodeUiState.PromoCodeActivated }
        compose.onNodeWithText(context.getString(R.string.promocode_activated_message), substring = true).assertExists()
        val coins = (model.uiState.value as PromoCodeUiState.PromoCodeActivated).coins
        // One refused and one accepted activation reached the backend; the balance holds the 100.
        assertEquals(2, backend.recorded("promo-codes").size)
        assertTrue(coins.toString(), coins >= 100)
    }
}
