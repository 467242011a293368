package com.ralvofen.kinolenta.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.client.interceptors.KinolentaLimeInterceptor
import com.ralvofen.kinolenta.data.api.client.interceptors.RUMInterceptor
import com.ralvofen.kinolenta.data.api.repositories.local.CategoriesLocalSource
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.di.Domain
import com.ralvofen.kinolenta.di.NetworkModule
import com.ralvofen.kinolenta.di.RUMDomain
import com.ralvofen.kinolenta.domain.usecases.InitCommonEventDataUseCase
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.favorites.FavoritesPaginationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import standin.backend.BackendStandIn

/**
 * The VOD data graph as the app's Hilt modules (NetworkModule) build it, pointed at the backend
 * stand-in, for screen tests that hand their view model in. As a rule it starts the stand-in and
 * makes the host activity of its [compose] rule resolvable, then runs that rule inside itself.
 */
class VodTestGraph(val context: Context = ApplicationProvider.getApplicationContext()) : ExternalResource() {
    /**
     * Set in before(); reading it before the rule has run throws.
     */
    lateinit var backend: BackendStandIn

    /**
     * The screen test's compose rule (what createComposeRule gives), made on first use: VodApp keeps
     * the graph off its rules and idles a compose rule of its own.
     */
    val compose by lazy { createAndroidComposeRule<ComponentActivity>() }

    /**
     * The compose rule wraps the test and this resource wraps both, so the backend is started and
     * the activity registered before the rule launches its activity, and the backend is stopped
     * only after the rule's teardown.
     */
    override fun apply(base: Statement, description: Description): Statement =
        super.apply(compose.apply(base, description), description)

    override fun before() {
        backend = BackendStandIn.start(0).setAsBackend()
        // The compose rule launches ComponentActivity, which Robolectric can only start if the
        // package manager lists it.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }

    override fun after() = backend.stop()

    /**
     * Puts a Play Store billing service on the device that answers every store query: nothing was
     * bought (ads and subscriptions stay unpaid). Without it the billing client finds no store and
     * the app's Google Play subscription state never leaves loading.
     */
    fun answerPlayStore() {
        val store = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(store.packageName)
        shadowOf(context.packageManager).addServiceIfNotPresent(store)
        shadowOf(context.packageManager).addIntentFilterForService(store, IntentFilter(bind.action))
        // Only a bind intent aimed at the store component gets the UnpaidStore binder.
        shadowOf(context as Application).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(store), store, UnpaidStore())
    }

    /** The store side of the billing service's binder: every answer is OK and lists no purchase. */
    private class UnpaidStore : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // One-way calls have no reply parcel and get nothing written.
            reply ?: return true
            // The exception header comes first, ahead of any result.
            reply.writeNoException()
            // 1 and 10 ask whether billing is supported, 5 consumes: they answer a bare code.
            if (code == 1 || code == 5 || code == 10) {
                reply.writeInt(0)
                return true
            }
            // A nonzero int marks that a Bundle follows.
            reply.writeInt(1)
            Bundle().apply {
                putInt("RESPONSE_CODE", 0)
                listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST").forEach {
                    putStringArrayList(it, arrayListOf())
                }
            }.writeToParcel(reply, 0)
            return true
        }
    }

    /**
     * Lists one AVC decoder in the device's codec list: the player's retry after a playback error
     * logs the name of the decoder it creates, which needs a listed codec.
     */
    fun listAvcDecoder() = ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(emptyArray()).build(),
        ).build(),
    )

    /** Waits (idling the compose rule) until [done]; on timeout names the calls the stand-in got. */
    fun await(compose: ComposeTestRule, what: String, state: () -> Any? = { null }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) {
                // The message lists method, path and status of every request, so a timeout shows
                // how far the app got.
                throw AssertionError("no $what (state ${state()}); calls " + backend.recorded().map { "${it.method} ${it.path} ${it.status}" })
            }
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    /** Waits until the user is loaded, as the app loads it at its start (a balance shown waits for that). */
    fun awaitUser() {
        // Blocks with no timeout of its own until the user repository emits data.
        runBlocking { userRepository.getUserData().first { it is DataState.Data } }
    }

    /** Waits until a node shows [text]. */
    fun awaitText(compose: ComposeTestRule, text: String, substring: Boolean = false, state: () -> Any? = { null }) =
        await(compose, "\"$text\"", state) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * RUM is off for the graph, unlike KinolentaNetworkTest's config.
     */
    val appConfig: AppConfig = appConfig(rumEnabled = false)
    /**
     * Every event name is empty.
     */
    val adjust = object : AdjustAnalytics() {
        override val sdkRegistrationComplete = ""
        override val sdkVideoEpisodeStart = ""
        override val sdkVideoEpisodeComplete = ""
        override val sdkRewardedAdStarted = ""
        override val sdkRewardedAdCompleted = ""
        override val sdkPurchaseCoins = ""
        override val sdkSubscriptionStarted = ""
        override val sdkTrailerStart = ""
        override val sdkTrailerComplete = ""
        override val sdkEpisodeUnlocked = ""
    }
    val apiClientConfig = ApiClientConfig({ "ru" }, "device-vod", "lenta")
    /**
     * The lazy members are built on first use, so a test builds only the repositories it touches.
     */
    private val moshi by lazy { NetworkModule.provideMoshi() }
    private val url by lazy { NetworkModule.provideApiUrl(appConfig) }
    val authLocal by lazy { NetworkModule.provideAuthLocalSource(context) }
    private val authService by lazy {
        NetworkModule.provideAuthService(NetworkModule.provideAuthRetrofit(NetworkModule.provideAuthOkHttpClient(appConfig), moshi, url))
    }
    private val authRepository by lazy {
        NetworkModule.provideAuthRepository(NetworkModule.provideAuthRemoteSource(authService, apiClientConfig), authLocal)
    }
    /**
     * One UserLocalSource is shared by the repositories and both event builders, so they all see
     * the same user.
     */
    val userLocal = UserLocalSource()
    private val retrofit by lazy {
        // The user supplier of this builder throws if called; the player tracker's builder below
        // gets the user repository.
        val events = NetworkModule.provideRUMEventBuilder(context, userLocal, { error("no user") }, appConfig)
        NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(NetworkModule.provideAuthTokenProvider(authRepository), appConfig, RUMInterceptor(events), context),
            moshi, url,
        )
    }
    /**
     * Shared by the user and subscriptions repositories.
     */
    private val userService by lazy { NetworkModule.provideUserService(retrofit) }
    val userRepository by lazy {
        NetworkModule.provideUserRepository(
            userLocal, NetworkModule.provideUserRemoteSource(userService, apiClientConfig, authLocal, authService),
            authLocal, apiClientConfig, userService, NetworkModule.provideRewardsService(retrofit),
        )
    }
    val promoCodesRepository by lazy {
        NetworkModule.providePromoCodesRepository(NetworkModule.providePromoCodesService(retrofit), apiClientConfig, authLocal, userLocal)
    }
    val titlesRepository by lazy {
        NetworkModule.provideTitlesRepository(
            context, apiClientConfig,
            NetworkModule.provideCategoriesService(retrofit), NetworkModule.provideContentsService(retrofit),
            NetworkModule.provideGenreService(retrofit), NetworkModule.provideCollectionsService(retrofit), authLocal,
            NetworkModule.provideFavoritesService(retrofit), NetworkModule.provideHistoryService(retrofit),
            NetworkModule.provideEpisodesServices(retrofit), NetworkModule.provideSearchService(retrofit),
            userLocal, CategoriesLocalSource(),
        )
    }
    val linksRepository by lazy {
        NetworkModule.provideLinksRepository(NetworkModule.provideLinksService(retrofit), apiClientConfig, authLocal, userLocal)
    }
    val coinPackagesRepository by lazy {
        NetworkModule.provideCoinPackagesRepository(apiClientConfig, NetworkModule.provideCoinPackagesService(retrofit))
    }
    val settingsRepository by lazy { NetworkModule.provideSettingsRepository(context, "ru") }
    val languageRepository by lazy {
        NetworkModule.provideLanguageRepository(context, NetworkModule.provideLanguageService(retrofit), apiClientConfig, "ru")
    }
    val networkLoginRepository by lazy {
        NetworkModule.provideNetworkLoginRepository(NetworkModule.provideNetworkLoginService(retrofit), apiClientConfig, authLocal, adjust)
    }
    val adsRepository by lazy { NetworkModule.provideAdsInfoRepository(NetworkModule.provideRewardsService(retrofit), apiClientConfig) }
    val playerTrackerFactory by lazy {
        NetworkModule.providePlayerTrackerFactory(NetworkModule.provideRUMEventBuilder(context, userLocal, { userRepository }, appConfig))
    }
    val sendProfileEventUseCase by lazy {
        SendProfileEventUseCase(
            authLocal, userRepository, NetworkModule.provideBannersRepository(NetworkModule.provideBannersService(retrofit), apiClientConfig),
            NetworkModule.provideOnboardingRepository(NetworkModule.provideOnboardingService(retrofit), apiClientConfig),
            apiClientConfig, InitCommonEventDataUseCase(userRepository, apiClientConfig),
        )
    }
    val subscriptionsRepository by lazy {
        NetworkModule.provideSubscriptionsRepository(
            context, apiClientConfig, NetworkModule.provideSubscriptionsService(retrofit), userService,
            NetworkModule.provideCoinPackagesService(retrofit), userRepository, adjust, appConfig,
        )
    }
    val favoritesPaginationFactory = object : FavoritesPaginationController.Factory {
        // Each create gets its own scope but shares the graph's repositories.
        override fun create(controllerCoroutineScope: CoroutineScope) =
            FavoritesPaginationController(controllerCoroutineScope, titlesRepository, userRepository)
    }
    val watchSuperSetUseCase by lazy { WatchSuperSetUseCase(apiClientConfig, appConfig, subscriptionsRepository, userRepository) }

    companion object {
        /** The app's config as the VOD tests give it (the Lenta app on the phone), RUM on or off. */
        fun appConfig(rumEnabled: Boolean): AppConfig = object : AppConfig {
            override val googleAuthKey = ""
            override val appName = "lenta"
            override val supportEmail = ""
            override val googlePlayUrl = ""
            override val domain: Domain = Domain.Lenta
            override val rumDomain: RUMDomain = RUMDomain.ReelPix
            override val debugEnvironment = false
            // The agent and token headers are fixed values.
            override val headers = KinolentaLimeInterceptor.Headers({ "agent" }, { "token" })
            override val versionCode = "1"
            override val versionName = "1.0"
            override val yookassaRedirectDeeplink = ""
            override val tvMode = false
            override val isRumEnabled = rumEnabled
        }
    }
}
