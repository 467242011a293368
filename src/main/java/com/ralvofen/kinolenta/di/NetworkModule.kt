/*
 * Builds the Hilt singleton-component graph for networking: a main OkHttpClient with auth,
 * optional logging, Lime and RUM interceptors behind the default Retrofit, and a bare client
 * behind AUTH_RETROFIT, which in this module only AuthService uses. Both Retrofits share the base
 * URL from provideApiUrl and a Moshi converter. The API service interfaces, the local and remote
 * sources and the repositories are wired here from those Retrofits plus ApiClientConfig. The auth
 * side needs its own client because AuthInterceptor depends on AuthTokenProvider, which reaches
 * AuthService through AuthRepository and AuthRemoteSource.
 */
package com.ralvofen.kinolenta.di

import android.content.Context
import android.provider.Settings

import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.rum.EventBuilder
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.client.interceptors.AuthInterceptor
import com.ralvofen.kinolenta.data.api.client.interceptors.KinolentaLimeInterceptor
import com.ralvofen.kinolenta.data.api.client.interceptors.RUMInterceptor
import com.ralvofen.kinolenta.data.api.providers.AuthTokenProviderImpl
import com.ralvofen.kinolenta.data.api.repositories.AdsRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.AuthRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.BannersRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.CoinPackagesRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.LanguageRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.LinksRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.NetworkLoginRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.OnboardingRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.PromoCodesRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.SettingsRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.SubscriptionsRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.TitlesRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.UserRepositoryImpl
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.data.api.repositories.local.CategoriesLocalSource
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.data.api.repositories.remote.AuthRemoteSource
import com.ralvofen.kinolenta.data.api.repositories.remote.UserRemoteSource
import com.ralvofen.kinolenta.data.api.requests.AuthService
import com.ralvofen.kinolenta.data.api.requests.BannersService
import com.ralvofen.kinolenta.data.api.requests.CategoriesService
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService
import com.ralvofen.kinolenta.data.api.requests.CollectionsService
import com.ralvofen.kinolenta.data.api.requests.ContentsService
import com.ralvofen.kinolenta.data.api.requests.EpisodesService
import com.ralvofen.kinolenta.data.api.requests.FavoritesService
import com.ralvofen.kinolenta.data.api.requests.GenreService
import com.ralvofen.kinolenta.data.api.requests.HistoryService
import com.ralvofen.kinolenta.data.api.requests.LanguageService
import com.ralvofen.kinolenta.data.api.requests.LinksService
import com.ralvofen.kinolenta.data.api.requests.NetworkLoginService
import com.ralvofen.kinolenta.data.api.requests.OnboardingService
import com.ralvofen.kinolenta.data.api.requests.PromoCodesService
import com.ralvofen.kinolenta.data.api.requests.RewardsService
import com.ralvofen.kinolenta.data.api.requests.SearchService
import com.ralvofen.kinolenta.data.api.requests.SubscriptionsService
import com.ralvofen.kinolenta.data.api.requests.UserService
import com.ralvofen.kinolenta.domain.providers.AuthTokenProvider
import com.ralvofen.kinolenta.domain.repositories.AdsRepository
import com.ralvofen.kinolenta.domain.repositories.AuthRepository
import com.ralvofen.kinolenta.domain.repositories.BannersRepository
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.repositories.LanguageRepository
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.NetworkLoginRepository
import com.ralvofen.kinolenta.domain.repositories.OnboardingRepository
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Test backend that provideApiUrl returns when debugEnvironment is set and no backend.url system
 * property exists.
 */
private const val DEBUG_ENVIRONMENT_API_URL = "https://feed-test.streaming.example/"

private const val API_URL = "api_url"

const val DEFAULT_LANGUAGE = "default_language"
const val SELECTED_LANGUAGE = "selected_language"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * This provider is unscoped, so every injection point gets a newly built Moshi.
     * KotlinJsonAdapterFactory lets it map Kotlin classes by reflection, honouring constructor
     * defaults and nullability.
     */
    @Provides
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    /**
     * Creates one AuthTokenProvider for the process. It keeps whichever AuthRepository instance it
     * was first given, since provideAuthRepository itself is unscoped.
     */
    @Singleton
    @Provides
    fun provideAuthTokenProvider(
        authRepository: AuthRepository
    ): AuthTokenProvider = AuthTokenProviderImpl(authRepository)

    /**
     * Main client behind the default Retrofit. OkHttp runs application interceptors in the order
     * they are added: AuthInterceptor, then the BODY logger in debug, then Lime and RUM. So the
     * logger shows requests as AuthInterceptor left them, without changes made by the interceptors
     * added after it.
     */
    @Singleton
    @Provides
    fun provideOkHttpClient(
        authTokenProvider: AuthTokenProvider,
        appConfig: AppConfig,
        rumInterceptor: RUMInterceptor,
        @ApplicationContext context: Context
    ): OkHttpClient {
        // The builder is a var only because the helpers return it, and they also change it in
        // place.
        var builder = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(context, appConfig, authTokenProvider))

        // BODY level writes full headers and bodies to the log, so it is added only when
        // debugEnvironment is true.
        if (appConfig.debugEnvironment) {
            builder.addInterceptor(
                HttpLoggingInterceptor()
                    .also { it.level = HttpLoggingInterceptor.Level.BODY }
            )
        }

        builder = addLimeInterceptorIfNeeded(builder, appConfig)
        builder = addRUMInterceptorIfNeeded(builder, appConfig, rumInterceptor)

        // enableTls12OnPreLollipop returns the builder unchanged, so this step adds nothing to the
        // client.
        return builder.enableTls12OnPreLollipop()
            .build()
    }

    /**
     * Both clients call this helper, so requests from the main client and from the auth client
     * alike get the Lime interceptor.
     */
    private fun addLimeInterceptorIfNeeded(
        builder: OkHttpClient.Builder,
        appConfig: AppConfig
    ): OkHttpClient.Builder {
        val headers = appConfig.headers
        if (headers != null) {
            builder.addInterceptor(KinolentaLimeInterceptor(headers))
        }
        return builder
    }

    /**
     * RUM is added only to the main client, so RUMInterceptor never sees calls made through
     * AUTH_OK_HTTP.
     */
    private fun addRUMInterceptorIfNeeded(
        builder: OkHttpClient.Builder,
        appConfig: AppConfig,
        rumInterceptor: RUMInterceptor
    ): OkHttpClient.Builder {
        if (appConfig.isRumEnabled) {
            builder.addInterceptor(rumInterceptor)
        }
        return builder
    }

    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        moshi: Moshi,
        @Named(API_URL) url: String
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * Uses the same base URL and converter as the default Retrofit but is built on AUTH_OK_HTTP.
     * If AuthService came from the default Retrofit, OkHttpClient would need AuthTokenProvider,
     * which needs AuthRepository, AuthRemoteSource and AuthService, which would need OkHttpClient
     * again: a cycle Dagger refuses to build.
     */
    @Singleton
    @Provides
    @Named("AUTH_RETROFIT")
    fun provideAuthRetrofit(
        @Named("AUTH_OK_HTTP") okHttpClient: OkHttpClient,
        moshi: Moshi,
        @Named(API_URL) url: String
    ): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Carries only the Lime interceptor, with no AuthInterceptor, logging or RUM, which keeps this
     * client free of the AuthTokenProvider dependency.
     */
    @Singleton
    @Provides
    @Named("AUTH_OK_HTTP")
    fun provideAuthOkHttpClient(
        appConfig: AppConfig
    ): OkHttpClient {
        var builder = OkHttpClient.Builder()

        builder = addLimeInterceptorIfNeeded(builder, appConfig)

        return builder.enableTls12OnPreLollipop().build()
    }

    /**
     * UserRepository arrives as dagger.Lazy. It is built only when EventBuilder first calls get(),
     * not when EventBuilder itself is created.
     */
    @Singleton
    @Provides
    fun provideRUMEventBuilder(
        @ApplicationContext context: Context,
        userLocalSource: UserLocalSource,
        userRepository: Lazy<UserRepository>,
        appConfig: AppConfig
    ) = EventBuilder(context, userLocalSource, userRepository, appConfig)

    /**
     * PlayerTrackerFactory is built from a lambda. Each call creates a new PlayerTracker for the
     * given listener, and all of these trackers share the one singleton EventBuilder.
     */
    @Singleton
    @Provides
    fun providePlayerTrackerFactory(
        rumEventBuilder: EventBuilder
    ): PlayerTrackerFactory {
        return PlayerTrackerFactory { listener -> PlayerTracker.Factory.create(rumEventBuilder, listener) }
    }

    /**
     * Unscoped: each consumer gets its own AuthRepositoryImpl with a fresh AuthRemoteSource and
     * AuthLocalSource, because those providers are unscoped too.
     */
    @Provides
    fun provideAuthRepository(
        authRemoteSource: AuthRemoteSource,
        authLocalSource: AuthLocalSource,
    ): AuthRepository = AuthRepositoryImpl(authRemoteSource, authLocalSource)

    @Singleton
    @Provides
    fun provideAdsInfoRepository(
        rewardsService: RewardsService,
        apiClientConfig: ApiClientConfig
    ): AdsRepository = AdsRepositoryImpl(rewardsService, apiClientConfig)

    /**
     * Unscoped. The constructor takes authLocalSource before apiClientConfig, the reverse of the
     * parameter order here, and the positional arguments must follow the constructor.
     */
    @Provides
    fun provideNetworkLoginRepository(
        networkLoginService: NetworkLoginService,
        apiClientConfig: ApiClientConfig,
        authLocalSource: AuthLocalSource,
        adjustAnalytics: AdjustAnalytics
    ): NetworkLoginRepository =
        NetworkLoginRepositoryImpl(
            networkLoginService,
            authLocalSource,
            apiClientConfig,
            adjustAnalytics
        )

    /**
     * Its AuthService comes from AUTH_RETROFIT, so calls made through it skip AuthInterceptor and
     * RUM.
     */
    @Provides
    fun provideAuthRemoteSource(
        authService: AuthService,
        apiClientConfig: ApiClientConfig
    ) = AuthRemoteSource(
        authService,
        apiClientConfig
    )

    /**
     * Creates a new AuthLocalSource per injection, built on the application Context rather than an
     * Activity's.
     */
    @Provides
    fun provideAuthLocalSource(
        @ApplicationContext context: Context
    ) = AuthLocalSource(context)

    /**
     * Unscoped, so each injection calls retrofit.create and gets a new proxy. Proxies made from
     * one Retrofit share its client and converter.
     */
    @Provides
    fun provideNetworkLoginService(retrofit: Retrofit): NetworkLoginService =
        retrofit.create(NetworkLoginService::class.java)

    /**
     * The only service in this module taken from AUTH_RETROFIT. UserRemoteSource also receives it.
     */
    @Provides
    fun provideAuthService(
        @Named("AUTH_RETROFIT") retrofit: Retrofit
    ): AuthService = retrofit.create(AuthService::class.java)

    /**
     * A singleton, so deviceId is read only once per process. The language is passed as a function
     * rather than a string, so ApiClientConfig reads the current selection each time it invokes it
     * instead of a value frozen here.
     */
    @Singleton
    @Provides
    fun provideApiClientConfig(
        @ApplicationContext context: Context,
        appConfig: AppConfig,
        settingsRepository: SettingsRepository,
        @Named(SELECTED_LANGUAGE) selectedLanguage: () -> String
    ): ApiClientConfig {
        // ANDROID_ID is scoped to the device, the user and the app signing key, so it stays the
        // same across launches of this app.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        return ApiClientConfig(
            selectedLanguage,
            deviceId,
            appConfig.appName
        )
    }

    /**
     * Singleton with no dependencies, so every repository that takes a UserLocalSource shares this
     * one instance.
     */
    @Singleton
    @Provides
    fun provideUserLocalSource() = UserLocalSource()

    /**
     * Singleton, so TitlesRepositoryImpl keeps the same CategoriesLocalSource for the life of the
     * process.
     */
    @Singleton
    @Provides
    fun provideCategoriesLocalSource() = CategoriesLocalSource()

    /**
     * Mixes services from both Retrofits: UserService calls pass through AuthInterceptor, while
     * AuthService calls do not.
     */
    @Provides
    fun provideUserRemoteSource(
        userService: UserService,
        apiClientConfig: ApiClientConfig,
        authLocalSource: AuthLocalSource,
        authService: AuthService
    ): UserRemoteSource = UserRemoteSource(
        userService,
        apiClientConfig,
        authLocalSource,
        authService
    )

    /**
     * Unscoped, unlike RewardsService below, so each consumer gets its own proxy.
     */
    @Provides
    fun provideUserService(retrofit: Retrofit): UserService = retrofit.create(UserService::class.java)

    @Singleton
    @Provides
    fun provideRewardsService(retrofit: Retrofit): RewardsService = retrofit.create(RewardsService::class.java)

    /**
     * Singleton. The constructor takes userRemoteSource before userLocalSource, the reverse of the
     * parameter order here, and it keeps the one AuthLocalSource and UserRemoteSource created for
     * it.
     */
    @Singleton
    @Provides
    fun provideUserRepository(
        userLocalSource: UserLocalSource,
        userRemoteSource: UserRemoteSource,
        authLocalSource: AuthLocalSource,
        apiClientConfig: ApiClientConfig,
        userService: UserService,
        rewardsService: RewardsService
    ): UserRepository =
        UserRepositoryImpl(
            userRemoteSource,
            userLocalSource,
            authLocalSource,
            apiClientConfig,
            userService,
            rewardsService
        )

    /**
     * Unscoped, so each injection builds a new PromoCodesRepositoryImpl, while all of them share
     * the singleton UserLocalSource.
     */
    @Provides
    fun providePromoCodesRepository(
        promoCodesService: PromoCodesService,
        apiClientConfig: ApiClientConfig,
        authLocalSource: AuthLocalSource,
        userLocalSource: UserLocalSource
    ): PromoCodesRepository =
        PromoCodesRepositoryImpl(
            promoCodesService,
            apiClientConfig,
            userLocalSource
        )

    @Provides
    fun providePromoCodesService(retrofit: Retrofit): PromoCodesService =
        retrofit.create(PromoCodesService::class.java)

    /**
     * A singleton repository over a singleton BannersService, so one proxy serves every banner
     * call.
     */
    @Singleton
    @Provides
    fun provideBannersRepository(
        bannersService: BannersService,
        apiClientConfig: ApiClientConfig
    ): BannersRepository = BannersRepositoryImpl(bannersService, apiClientConfig)

    @Singleton
    @Provides
    fun provideBannersService(retrofit: Retrofit): BannersService =
        retrofit.create(BannersService::class.java)

    /**
     * Singleton over the singleton OnboardingService, so one repository and one proxy exist per
     * process.
     */
    @Singleton
    @Provides
    fun provideOnboardingRepository(
        onboardingService: OnboardingService,
        apiClientConfig: ApiClientConfig
    ): OnboardingRepository = OnboardingRepositoryImpl(onboardingService, apiClientConfig)

    @Singleton
    @Provides
    fun provideOnboardingService(retrofit: Retrofit): OnboardingService =
        retrofit.create(OnboardingService::class.java)

    @Singleton
    @Provides
    fun provideLanguageRepository(
        @ApplicationContext context: Context,
        languageService: LanguageService,
        apiClientConfig: ApiClientConfig,
        @Named(DEFAULT_LANGUAGE) defaultLanguage: String
    ): LanguageRepository = LanguageRepositoryImpl(languageService, apiClientConfig)

    /**
     * This service is unscoped, but LanguageRepository is a singleton, so the repository keeps the
     * proxy it received first.
     */
    @Provides
    fun provideLanguageService(retrofit: Retrofit): LanguageService =
        retrofit.create(LanguageService::class.java)

    /**
     * The first two arguments are positional and the rest are named, so the named ones can appear
     * in any order. UserRepository is injected directly here, not through Lazy.
     */
    @Singleton
    @Provides
    fun provideSubscriptionsRepository(
        @ApplicationContext context: Context,
        apiClientConfig: ApiClientConfig,
        subscriptionsService: SubscriptionsService,
        userService: UserService,
        coinPackagesService: CoinPackagesService,
        userRepository: UserRepository,
        adjustAnalytics: AdjustAnalytics,
        appConfig: AppConfig
    ): SubscriptionsRepository =
        SubscriptionsRepositoryImpl(
            context,
            apiClientConfig,
            subscriptionsService = subscriptionsService,
            userRepository = userRepository,
            userService = userService,
            coinPackagesService = coinPackagesService,
            adjustAnalytics = adjustAnalytics,
            appConfig = appConfig
        )

    @Provides
    fun provideSubscriptionsService(retrofit: Retrofit): SubscriptionsService =
        retrofit.create(SubscriptionsService::class.java)

    /**
     * Shares the singleton CoinPackagesService with SubscriptionsRepositoryImpl.
     */
    @Singleton
    @Provides
    fun provideCoinPackagesRepository(
        apiClientConfig: ApiClientConfig,
        coinPackagesService: CoinPackagesService
    ): CoinPackagesRepository =
        CoinPackagesRepositoryImpl(
            apiClientConfig,
            coinPackagesService
        )

    @Singleton
    @Provides
    fun provideCoinPackagesService(retrofit: Retrofit): CoinPackagesService =
        retrofit.create(CoinPackagesService::class.java)

    /**
     * The services from here on are singletons, so each proxy is created once and shared by every
     * consumer.
     */
    @Singleton
    @Provides
    fun provideFavoritesService(retrofit: Retrofit): FavoritesService =
        retrofit.create(FavoritesService::class.java)

    @Singleton
    @Provides
    fun provideCategoriesService(retrofit: Retrofit): CategoriesService =
        retrofit.create(CategoriesService::class.java)

    @Singleton
    @Provides
    fun provideGenreService(retrofit: Retrofit): GenreService =
        retrofit.create(GenreService::class.java)

    @Singleton
    @Provides
    fun provideEpisodesServices(retrofit: Retrofit): EpisodesService =
        retrofit.create(EpisodesService::class.java)

    @Singleton
    @Provides
    fun provideHistoryService(retrofit: Retrofit): HistoryService =
        retrofit.create(HistoryService::class.java)

    @Singleton
    @Provides
    fun provideCollectionsService(retrofit: Retrofit): CollectionsService =
        retrofit.create(CollectionsService::class.java)

    @Singleton
    @Provides
    fun provideContentsService(retrofit: Retrofit): ContentsService =
        retrofit.create(ContentsService::class.java)

    /**
     * The arguments are positional, so their order must match TitlesRepositoryImpl's constructor.
     * For example, apiClientConfig goes after searchService there, not second as in this parameter
     * list.
     */
    @Singleton
    @Provides
    fun provideTitlesRepository(
        @ApplicationContext context: Context,
        apiClientConfig: ApiClientConfig,
        categoriesService: CategoriesService,
        contentsService: ContentsService,
        genreService: GenreService,
        collectionsService: CollectionsService,
        authLocalSource: AuthLocalSource,
        favoritesService: FavoritesService,
        historyService: HistoryService,
        episodesService: EpisodesService,
        searchService: SearchService,
        userLocalSource: UserLocalSource,
        categoriesLocalSource: CategoriesLocalSource
    ): TitlesRepository =
        TitlesRepositoryImpl(
            context,
            categoriesService,
            contentsService,
            genreService,
            collectionsService,
            favoritesService,
            historyService,
            episodesService,
            searchService,
            apiClientConfig,
            userLocalSource,
            categoriesLocalSource
        )

    @Singleton
    @Provides
    fun provideSearchService(retrofit: Retrofit): SearchService =
        retrofit.create(SearchService::class.java)

    @Singleton
    @Provides
    fun provideLinksService(retrofit: Retrofit): LinksService =
        retrofit.create(LinksService::class.java)

    /**
     * Receives the same singleton UserLocalSource that UserRepository and TitlesRepository hold.
     */
    @Singleton
    @Provides
    fun provideLinksRepository(
        linksService: LinksService,
        apiClientConfig: ApiClientConfig,
        authLocalSource: AuthLocalSource,
        userLocalSource: UserLocalSource
    ): LinksRepository = LinksRepositoryImpl(
        linksService,
        apiClientConfig,
        userLocalSource
    )

    /**
     * Takes the DEFAULT_LANGUAGE string as the default locale, and no provider in this module
     * binds that string.
     */
    @Singleton
    @Provides
    fun provideSettingsRepository(
        @ApplicationContext context: Context,
        @Named(DEFAULT_LANGUAGE) defaultLocale: String
    ): SettingsRepository = SettingsRepositoryImpl(context, defaultLocale)

    /**
     * A singleton, so the base URL is resolved once, when a Retrofit is first built, and later
     * changes to backend.url are not seen.
     */
    @Singleton
    @Provides
    @Named(API_URL)
    fun provideApiUrl(appConfig: AppConfig): String {
        // Debug builds always talk to the test backend
        if (appConfig.debugEnvironment) {
            // Any debug-environment build uses the test host (or backend.url) and ignores appConfig.domain.
            return System.getProperty("backend.url") ?: DEBUG_ENVIRONMENT_API_URL
        }
        // Release path: with Domain.Lenta and no backend.url property, this returns the Lenta feed
        // host. If backend.url is set, it still wins through Domain.url.
        return appConfig.domain.url
    }
}
