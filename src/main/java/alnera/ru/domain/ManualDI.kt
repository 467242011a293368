/*
 * Wires the app's repositories, use cases and ViewModels by hand. Each provider takes a Context
 * and builds its inputs by calling other providers here, so one call fans out into a whole tree of
 * objects. The class keeps no state of its own. Objects are shared only through the getInstance
 * calls (repositories, Billing, the Room holder, the subs-packs storage) and through Hilt entry
 * points reached from the application context. Kotlin evaluates arguments before the call, so
 * every provider rebuilds its full argument tree even when getInstance or ViewModelProvider hands
 * back an object that already exists.
 */
package alnera.ru.domain

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import dagger.hilt.android.EntryPointAccessors

import java.util.Locale

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.di.InstallTsModule
import alnera.ru.common.di.MuteEntryPoint
import alnera.ru.common.di.language.LanguageProvider
import alnera.ru.common.domain.repositories.presets.PresetsRepository as NewPresetsRepository
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Advert.Vpaid.VpaidManager
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.mvvm.model.BillingModel
import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.VideoPlayer.Utils.UrlStreamParams
import alnera.ru.ctv.ViewModels.CopyrightViewModel
import alnera.ru.ctv.ViewModels.CopyrightViewModelFactory
import alnera.ru.ctv.ViewModels.QualityViewModel
import alnera.ru.ctv.ViewModels.QualityViewModelFactory
import alnera.ru.ctv.ViewModels.SubscriptionBuyViewModel
import alnera.ru.ctv.ViewModels.SubscriptionBuyViewModelFactory
import alnera.ru.ctv.ViewModels.SubscriptionEmailTransferViewModel
import alnera.ru.ctv.ViewModels.SubscriptionEmailTransferViewModelFactory
import alnera.ru.ctv.ViewModels.SubscriptionTransferViewModel
import alnera.ru.ctv.ViewModels.SubscriptionTransferViewModelFactory
import alnera.ru.ctv.ViewModels.SubscriptionViewModel
import alnera.ru.ctv.ViewModels.SubscriptionViewModelFactory
import alnera.ru.ctv.di.NewPresetsRepositoryProvider
import alnera.ru.data.VpnStatusChangeReceiver
import alnera.ru.data.client.ApiClient
import alnera.ru.data.local.RoomInstance
import alnera.ru.data.models.ShareTextData
import alnera.ru.data.presets.PresetsRepositoryImpl
import alnera.ru.data.repository.CategoriesChannel0RepositoryImpl
import alnera.ru.data.repository.CategoryRepositoryImpl
import alnera.ru.data.repository.ChannelRepositoryImpl
import alnera.ru.data.repository.FavouritesRepositoryImpl
import alnera.ru.data.repository.InfoRepositoryImpl
import alnera.ru.data.repository.PlaylistRepositoryImpl
import alnera.ru.data.repository.RatingRepositoryImpl
import alnera.ru.data.repository.config.ConfigRemoteSource
import alnera.ru.data.repository.config.ConfigRepositoryImpl
import alnera.ru.data.repository.playlist.AWrapper
import alnera.ru.data.repository.playlist.PlaylistLocalSource
import alnera.ru.data.repository.playlist.PlaylistRemoteSource
import alnera.ru.data.repository.playlist.SubsPacksProvider
import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.DialogsConfiguration
import alnera.ru.domain.nsk.NskUseCase
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.rating.RatingRepository
import alnera.ru.domain.repositories.CategoriesChannel0Repository
import alnera.ru.domain.repositories.CategoryRepository
import alnera.ru.domain.repositories.FavouritesRepository
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.domain.usecases.ChannelsDisplayModeUseCase
import alnera.ru.domain.usecases.LastViewedChannelUseCase
import alnera.ru.domain.usecases.OnCreateUseCase
import alnera.ru.domain.usecases.OpenFirstChannelUseCase
import alnera.ru.domain.usecases.PlayerErrorUseCase
import alnera.ru.domain.usecases.PlayerPlaylistUseCase
import alnera.ru.domain.usecases.PoliciesUseCase
import alnera.ru.domain.usecases.PushUseCase
import alnera.ru.domain.usecases.RegionsUseCase
import alnera.ru.domain.usecases.ReturnFromKidsUseCase
import alnera.ru.domain.usecases.SendProfileUseCase
import alnera.ru.domain.usecases.StartAppUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase
import alnera.ru.domain.usecases.onboarding.GdprDialogUseCase
import alnera.ru.domain.usecases.onboarding.GeoDialogUseCase
import alnera.ru.domain.usecases.onboarding.OnboardingUseCase
import alnera.ru.domain.usecases.onboarding.PushDialogUseCase
import alnera.ru.domain.usecases.onboarding.RegionDialogUseCase
import alnera.ru.domain.usecases.onboarding.VpnDialogUseCase
import alnera.ru.domain.usecases.onboarding.WhyAdsToastUseCase
import alnera.ru.domain.utils.models.Configuration
import alnera.ru.domain.valvoro.ValvoroUseCase

import tv.alnera.androidbillingmodule.service.subspacks.SubsPacksStorage

@Deprecated(message = "Use DataModule class instead this")
class ManualDI {
    companion object {
        /**
         * Labels for the pair returned by the SubsPacksProvider built below. This key goes with
         * the result of getGoogleSubsPacks, and HUAWEI_SUBS_PACKS_FIELD goes with the result of
         * getHuaweiSubsPacks.
         */
        private const val SUBS_PACKS_FIELD = "subs_packs"
        private const val HUAWEI_SUBS_PACKS_FIELD = "h_subs_packs"

        /**
         * Builds a new PoliciesUseCase on each call, around a config repository and two fixed
         * document links. Billing and the subscription ViewModel factory each get their own
         * instance through separate calls to this provider.
         */
        fun providePoliciesUseCase(context: Context) = PoliciesUseCase(
            configRepository = provideConfigRepository(context),
            termsTemplateLink = "https://static.example/policy/term-of-use.html",
            privacyPolicyTemplateLink = "https://static.example/policy/privacy-policy.html"
        )

        /**
         * Scopes the ViewModel to the fragment's store. ViewModelProvider.get returns the instance
         * already in that store if one exists, so the factory is used only on first creation, yet
         * its repositories and policies use case are built on every call. The factory receives
         * both the local PresetsRepository and the Hilt-provided one from
         * provideNewPresetsRepository.
         */
        fun provideCopyrightViewModel(fragment: Fragment, context: Context) = ViewModelProvider(
            fragment,
            CopyrightViewModelFactory(
                presetsRepository = providePresetsRepository(context),
                policiesUseCase = providePoliciesUseCase(context),
                newPresetsRepository = provideNewPresetsRepository(context),
            ),
        ).get(CopyrightViewModel::class.java)

        /**
         * Pairs the playlist repository with a freshly built CategoryRepositoryImpl; see
         * provideCategoriesRepository for how the favourites title is localised.
         */
        fun provideChannelListUseCase(context: Context) = ChannelListUseCase(
            playlistRepository = providePlaylistRepository(context),
            categoryRepository = provideCategoriesRepository(context)
        )

        /**
         * Reading side of the playlist. Its inputs are the channel, category and popular-channel
         * DAOs from RoomInstance plus the fixed Configuration. Only providePlaylistRepository uses
         * it.
         */
        private fun providePlaylistLocalSource(context: Context) = PlaylistLocalSource(
            channelsDao = provideChannelsDao(context),
            categoriesDao = provideCategoriesDao(context),
            popularChannelsDao = providePopularChannelsDao(context),
            configuration = provideConfiguration(context),
        )

        /**
         * Network side of the playlist, and the widest set of inputs in this class: the two
         * identity strings, the same DAOs as the local source plus playlistDao, the subs-packs
         * provider, language and the main domain. Every argument is rebuilt on each call,
         * including a new AWrapper with its own header map.
         */
        private fun providePlaylistRemoteSource(context: Context) = PlaylistRemoteSource(
            presetsRepository = providePresetsRepository(context),
            conditionsData = provideConditionsData(context),
            xlHdAgent = provideXLHDAgent(context),
            userAgent = provideUserAgent(context),
            statisticSingleton = provideStatisticSingleton(context),
            playlistDao = providePlaylistDao(context),
            channelsDao = provideChannelsDao(context),
            populChannelsDao = providePopularChannelsDao(context),
            categoriesDao = provideCategoriesDao(context),
            configuration = provideConfiguration(context),
            aWrapper = provideAWrapper(context),
            mainDomain = provideMainDomain(),
            languageUseCase = provideLanguageUseCase(context),
            subsPacksProvider = provideSubsPacksProvider(context),
        )

        // Google subscription packs take precedence over Huawei ones
        private fun provideSubsPacksProvider(context: Context): SubsPacksProvider {
            // The storage is looked up once, when the provider is built. The packs are read inside
            // the lambda, so each invocation sees the storage's current contents, not a snapshot
            // from construction time.
            val storage = SubsPacksStorage.getInstance(context)
            return SubsPacksProvider {
                // Both lists are read on every invocation, before the choice is made, even when
                // the first one wins.
                val subsPacks = storage.getGoogleSubsPacks()
                val huaweiSubsPacks = storage.getHuaweiSubsPacks()

                // Null and empty count the same. Example: if getGoogleSubsPacks returns an empty
                // list and getHuaweiSubsPacks returns one pack, the first branch fails and the
                // second yields the pair keyed "h_subs_packs". If both are null or empty, the
                // provider returns null, so whoever calls it must handle a missing pair.
                when {
                    !subsPacks.isNullOrEmpty() -> SUBS_PACKS_FIELD to subsPacks
                    !huaweiSubsPacks.isNullOrEmpty() -> HUAWEI_SUBS_PACKS_FIELD to huaweiSubsPacks
                    else -> null
                }
            }
        }

        /**
         * The literal true is passed by position between named arguments. Kotlin accepts this only
         * while it sits in AWrapper's third parameter slot, so the named arguments around it must
         * keep their order for this to compile.
         */
        private fun provideAWrapper(context: Context) = AWrapper(
            application = context.applicationContext as Application,
            headersMap = provideHeadersMap(context),
            true,
            mainDomain = provideMainDomain(),
        )

        /**
         * Constructed directly rather than through getInstance, so every call returns a separate
         * repository object wrapping the favourites DAO.
         */
        fun provideFavouritesRepository(context: Context): FavouritesRepository =
            FavouritesRepositoryImpl(provideFavouritesDao(context))

        fun providePlayerErrorUseCase(context: Context) =
            PlayerErrorUseCase(providePlaylistRepository(context))

        fun provideRegionsUseCase(context: Context) = RegionsUseCase(
            presetsRepository = providePresetsRepository(context),
            configUseCase = provideConfigUseCase(context)
        )

        /**
         * The language use case is resolved once here and captured by the favourite-name lambda.
         * The lambda therefore holds that object and reads its language only when it runs, not
         * when the repository is built.
         */
        fun provideCategoriesRepository(context: Context): CategoryRepository {
            val languageUseCase = provideLanguageUseCase(context)

            return CategoryRepositoryImpl(
                presetsRepository = providePresetsRepository(context),
                conditionsData = provideConditionsData(context),
                categoriesDao = provideCategoriesDao(context),
                favouritesDao = provideFavouritesDao(context),
                channelsDao = provideChannelsDao(context),
                getFavouriteName = provideFavouriteName(context, languageUseCase),
            )
        }

        /**
         * Returns a lambda rather than a string, so the title is resolved on each invocation in
         * the language current at that moment. The Configuration is copied before setLocale, which
         * leaves the context's own resources configuration untouched. Example: if isoName is "de",
         * forLanguageTag yields German and favourite_category_title is read from the German
         * resources, falling back to the default ones if there are none.
         */
        private fun provideFavouriteName(context: Context, languageUseCase: LanguageUseCase): () -> String {
            return {
                val configuration = android.content.res.Configuration(context.resources.configuration)
                configuration.setLocale(Locale.forLanguageTag(languageUseCase.language.isoName))
                // createConfigurationContext returns a separate Context carrying the overridden
                // locale, and a new one is created on every invocation. The original context's
                // locale does not change.
                context.createConfigurationContext(configuration)
                    .getString(R.string.favourite_category_title)
            }
        }

        /**
         * Gathers every store that a playlist update touches. Each argument builds its own
         * dependency chain, so this one call constructs several separate ConditionsData and
         * Configuration objects with equal values.
         */
        fun provideUpdatePlaylistUseCase(context: Context) = UpdatePlaylistUseCase(
            playlistRepository = providePlaylistRepository(context),
            configRepository = provideConfigRepository(context),
            channelRepository = provideChannelRepository(context),
            categoriesChannel0Repository = provideCategoriesChannel0Repository(context),
            conditionsData = provideConditionsData(context),
        )

        /**
         * Requires the context to be a ViewModelStoreOwner such as an Activity; any other Context
         * fails the cast with a ClassCastException. The ViewModel is looked up in that owner's
         * store, so repeated calls from one Activity return the same SubscriptionViewModel while
         * the factory arguments, Billing among them, are still rebuilt each time.
         */
        @JvmStatic
        fun provideSubscriptionViewModel(context: Context): SubscriptionViewModel {
            return ViewModelProvider(
                context as ViewModelStoreOwner,
                SubscriptionViewModelFactory(
                    configUseCase = provideConfigUseCase(context),
                    billing = provideBilling(context),
                    isTVmode = provideTvMode(context),
                    policyUseCase = providePoliciesUseCase(context),
                    languageUseCase = provideLanguageUseCase(context),
                )
            ).get(SubscriptionViewModel::class.java)
        }

        /**
         * Same owner rule and store lookup as provideSubscriptionViewModel. This factory takes the
         * presets repository instead of the TV flag and the policies use case.
         */
        @JvmStatic
        fun provideSubscriptionBuyViewModel(context: Context): SubscriptionBuyViewModel {
            return ViewModelProvider(
                context as ViewModelStoreOwner,
                SubscriptionBuyViewModelFactory(
                    presetsRepository = providePresetsRepository(context),
                    configUseCase = provideConfigUseCase(context),
                    billing = provideBilling(context),
                    languageUseCase = provideLanguageUseCase(context),
                )
            ).get(SubscriptionBuyViewModel::class.java)
        }

        /**
         * Reads the language use case from Hilt's application component through the
         * LanguageProvider entry point, so its lifetime is whatever Hilt gives it, not this
         * call's. Any provider that reaches this one can only run once the Hilt application
         * component exists.
         */
        fun provideLanguageUseCase(context: Context): LanguageUseCase {
            return EntryPointAccessors
                .fromApplication(context.applicationContext, LanguageProvider::class.java)
                .getLanguageUseCase()
        }

        /**
         * Same cast and store lookup. The arguments match the buy ViewModel's, but the ViewModel
         * class differs, and with it the default key in the store, so both can live in one
         * Activity.
         */
        @JvmStatic
        fun provideSubscriptionTransferViewModel(context: Context): SubscriptionTransferViewModel {
            return ViewModelProvider(
                context as ViewModelStoreOwner,
                SubscriptionTransferViewModelFactory(
                    presetsRepository = providePresetsRepository(context),
                    configUseCase = provideConfigUseCase(context),
                    billing = provideBilling(context),
                    languageUseCase = provideLanguageUseCase(context),
                )
            ).get(SubscriptionTransferViewModel::class.java)
        }

        /**
         * Same owner rule as the other subscription ViewModels; this factory takes no presets
         * repository.
         */
        @JvmStatic
        fun provideSubscriptionEmailTransferViewModel(context: Context): SubscriptionEmailTransferViewModel {
            return ViewModelProvider(
                context as ViewModelStoreOwner,
                SubscriptionEmailTransferViewModelFactory(
                    configUseCase = provideConfigUseCase(context),
                    billing = provideBilling(context),
                    languageUseCase = provideLanguageUseCase(context),
                )
            ).get(SubscriptionEmailTransferViewModel::class.java)
        }

        /**
         * Same owner rule. The factory gets config, presets and Billing but no language use case.
         */
        @JvmStatic
        fun provideQualityViewModel(context: Context): QualityViewModel {
            return ViewModelProvider(
                context as ViewModelStoreOwner,
                QualityViewModelFactory(
                    configUseCase = provideConfigUseCase(context),
                    presetsRepository = providePresetsRepository(context),
                    billing = provideBilling(context),
                )
            ).get(QualityViewModel::class.java)
        }

        /**
         * Hands Billing.getInstance a freshly built BillingModel, TV flag, connectivity manager
         * and policies use case on every call. Whether these replace anything inside an existing
         * Billing depends on getInstance, but they are always constructed, including a full
         * playlist repository chain through the model.
         */
        @JvmStatic
        fun provideBilling(context: Context): Billing {
            return Billing.getInstance(
                provideBillingModel(context),
                provideTvMode(context),
                provideConnectivityManager(context),
                providePoliciesUseCase(context),
            )
        }

        /**
         * Looks the service up on the application context, so the manager is not bound to the
         * Activity that was passed in. The cast matches the platform type returned for
         * CONNECTIVITY_SERVICE.
         */
        @JvmStatic
        fun provideConnectivityManager(context: Context): ConnectivityManager {
            return context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        fun providePlaylistUseCase(context: Context) =
            PlaylistUseCase(playlistRepository = providePlaylistRepository(context))

        fun providePlayerPlaylistUseCase(context: Context) =
            PlayerPlaylistUseCase(playlistRepository = providePlaylistRepository(context))

        /**
         * The arguments are positional, so their order must match ReturnFromKidsUseCase's
         * constructor: first-channel use case, then presets repository, then playlist repository.
         */
        fun provideReturnFromKidsUseCase(context: Context) = ReturnFromKidsUseCase(
            provideOpenFirstChannelUseCase(context),
            providePresetsRepository(context),
            providePlaylistRepository(context)
        )

        fun provideChannelsDisplayModeUseCase(context: Context) = ChannelsDisplayModeUseCase(
            presetsRepository = providePresetsRepository(context)
        )

        /**
         * The largest graph here: it builds the local and remote playlist sources, the config
         * repository and a VPN receiver before calling getInstance. All of these are evaluated
         * first, so every call pays for the full tree even if getInstance returns an existing
         * repository. That includes calls from small use cases such as PlaylistUseCase.
         */
        fun providePlaylistRepository(context: Context) = PlaylistRepositoryImpl.getInstance(
            xlhdAgent = provideXLHDAgent(context),
            presetsRepository = providePresetsRepository(context),
            conditionsData = provideConditionsData(context),
            playlistDao = providePlaylistDao(context),
            favouritesDao = provideFavouritesDao(context),
            channelsDao = provideChannelsDao(context),
            categoriesDao = provideCategoriesDao(context),
            userAgent = provideUserAgent(context),
            statisticSingleton = provideStatisticSingleton(context),
            configuration = provideConfiguration(context),
            configRepository = provideConfigRepository(context),
            playlistLocalSource = providePlaylistLocalSource(context),
            playlistRemoteSource = providePlaylistRemoteSource(context),
            vpnStatusChangeReceiver = provideVpnStatusChangeReceiver(context),
        )

        /**
         * Gets the receiver through getInstance with the application context and a presets
         * repository. The playlist and config repositories each obtain one through their own call
         * to this provider.
         */
        private fun provideVpnStatusChangeReceiver(context: Context) = VpnStatusChangeReceiver
            .getInstance(context.applicationContext, providePresetsRepository(context))

        /**
         * Wraps whatever ConfigRepositoryImpl.getInstance returns for a freshly built argument
         * set, exactly as provideConfigRepository does.
         */
        @JvmStatic
        fun provideConfigUseCase(context: Context) = ConfigUseCase(provideConfigRepository(context))

        /**
         * Fixed feature switches; only isTVmode depends on the device. Every consumer calls this
         * provider again, so changing a flag here changes it at once for presets, both playlist
         * sources, config, GDPR and the start-up, push and on-create use cases.
         */
        fun provideConfiguration(context: Context) = Configuration(
            isTVmode = provideTvMode(context),
            isTsChallengeEnabled = true,
            isHideRegionName = true,
            isInsecureHttpsAvailable = false,
            regionNotSendName = CommonStrings.regionNotSendName,
            isCategoryPreviewTemp = true,
            isVpaidSupported = false,
            isWebViewAvailable = true,
            isVpaidSupportedTemp = false,
            isVpaidSupportedTempTwo = false,
        )

        @JvmStatic
        fun provideXLHDAgent(context: Context): String = UserAgent.getXLHDAgent(context)

        /**
         * As in providePlaylistRepository, every argument is built before getInstance is reached,
         * including the remote config source and the info repository with their own DAOs and
         * network inputs. provideTimeDiff reads its flow from this repository.
         */
        fun provideConfigRepository(context: Context) = ConfigRepositoryImpl.getInstance(
            configDao = provideConfigDao(context),
            presetsRepository = providePresetsRepository(context),
            conditionsData = provideConditionsData(context),
            infoRepository = provideInfoRepository(context),
            packsDao = providePacksDao(context),
            paymentDao = providePaymentDao(context),
            docsDao = provideDocsDao(context),
            configRemoteSource = provideConfigRemoteSource(context),
            shareTextData = provideShareTextData(context),
            vpnStatusChangeReceiver = provideVpnStatusChangeReceiver(context),
            teleportDao = providesTeleportDao(context),
        )

        /**
         * Each store line is a string resource used as a format template and filled with one
         * argument: the package name reported by UserAgent for the first, and fixed store
         * addresses or the application id for the others. A template without a placeholder comes
         * back unchanged from format, while one needing more arguments throws.
         */
        private fun provideShareTextData(context: Context) = ShareTextData(
            shareRecommendationText = context.getString(R.string.recommendation_text),
            shareGooglePlay = context.getString(R.string.google_play_available)
                .format(UserAgent.getPackageName()),
            shareAppStore = context.getString(R.string.app_store_available)
                .format("https://itunes.apple.com/ru/app/id1463388521"),
            shareAppGallery = context.getString(R.string.app_gallery_available)
                .format("https://appgallery.huawei.com/#/app/C101221627"),
            shareRuStore = context.getString(R.string.rustore_play_available)
                .format("alnera.ru.ctv"),
        )

        /**
         * Returns the interface type but delegates to PresetsRepositoryImpl.getInstance with a
         * freshly built Configuration. Almost every other provider reaches this one, often several
         * times within a single call.
         */
        @JvmStatic
        fun providePresetsRepository(context: Context): PresetsRepository =
            PresetsRepositoryImpl.getInstance(context, configuration = provideConfiguration(context))

        /**
         * A different presets repository type, imported under the NewPresetsRepository alias. It
         * is taken from Hilt's application component through NewPresetsRepositoryProvider instead
         * of being built here.
         */
        fun provideNewPresetsRepository(context: Context): NewPresetsRepository =
            EntryPointAccessors
                .fromApplication(
                    context = context.applicationContext,
                    entryPoint = NewPresetsRepositoryProvider::class.java,
                )
                .provideNewPresetsRepository()

        /**
         * The IP address is read from the presets repository during this call and passed in as the
         * value current at that moment. The user agent and app name come from the same sources as
         * provideUserAgent and provideAppName.
         */
        @JvmStatic
        fun provideUrlStreamParams(context: Context) = UrlStreamParams(
            context = context.applicationContext,
            ip = providePresetsRepository(context).getIPAddress(),
            userAgent = ApiClient.getDefaultUserAgent(context),
            deviceId = UserAgent.getDeviceId(context),
            appName = context.getString(dat.sdk.R.string.app_name),
            deviceModel = provideDeviceModel(context),
        )

        @JvmStatic
        fun provideDeviceModel(context: Context): String {
            return Utils.getDeviceModel(context)
        }

        /**
         * Built directly, not through getInstance, so each call yields a new rating repository
         * with its own ConditionsData.
         */
        @JvmStatic
        fun provideRatingRepository(context: Context): RatingRepository = RatingRepositoryImpl(
            xLHDAgent = provideXLHDAgent(context),
            presetsRepository = providePresetsRepository(context),
            conditionsData = provideConditionsData(context),
            userAgent = provideUserAgent(context),
            mainDomain = provideMainDomain(),
        )

        /**
         * Every DAO provider below asks RoomInstance for the database with the application
         * context, so passing an Activity does not tie the database holder to it.
         */
        private fun providePlaylistDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).playlistDao()

        private fun provideFavouritesDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).favouritesDao()

        private fun provideConfigDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).configDao()

        private fun provideDocsDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).docsDao()

        private fun providesAutoPauseDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).autoPauseDao()

        private fun providesTeleportDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).teleportDao()

        private fun provideChannelsDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).channelsDao()

        private fun providePopularChannelsDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).popularChannelsDao()

        private fun provideCategoriesDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).categoriesDao()

        private fun providePacksDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).packsDao()

        private fun providePaymentDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).paymentDao()

        private fun providePacksChannelDao(context: Context) =
            RoomInstance.getInstance(context.applicationContext).packsChannelDao()

        /**
         * Same value as the user agent in provideUrlStreamParams. provideHeadersMap pairs it with
         * the XLHD agent.
         */
        @JvmStatic
        fun provideUserAgent(context: Context): String = ApiClient.getDefaultUserAgent(context)

        /**
         * Collects device and app facts: identity strings, TV, VPAID and WebView checks, capital
         * time settings from ConfigurationApp, install time in seconds, and fixed id values. Every
         * field except activateStatus is evaluated once, when this object is built.
         */
        fun provideConditionsData(context: Context) = ConditionsData(
            webSettingsUserAgent = provideUserAgent(context),
            deviceId = provideDeviceId(context),
            tvMode = provideTvMode(context),
            isVpaidSupported = provideVpaidSupported(context),
            isWebViewAvailable = provideWebViewAvailable(context),
            appName = provideAppName(context),
            capitalTz = ConfigurationApp.capitalTz,
            capitalTime = ConfigurationApp.capitalTimeEnabled,
            versionName = "5.3.1",
            applicationId = "alnera.ru.ctv",
            installTs = InstallTsModule.provideInstallTsInSeconds(context),
            splitPlayerAvailable = provideSplitPlayerAvailable(context),
            activateStatus = { provideActiveStatus(context)() == true },
        )

        /**
         * Returns the status function held by MuteEntryPoint in Hilt's application graph, and that
         * function may yield null. ConditionsData wraps it as provideActiveStatus(context)() ==
         * true, which looks the entry point up again on every read and maps true to true and both
         * false and null to false.
         */
        fun provideActiveStatus(context: Context): () -> Boolean? {
            return EntryPointAccessors
                .fromApplication(context, MuteEntryPoint::class.java)
                .provideActivateStatus
        }

        private fun provideDeviceId(context: Context) = UserAgent.getDeviceId(context)

        /**
         * Device check behind the TV flag in Configuration, ConditionsData, Billing and the
         * subscription factory. Each of these reads it when it is itself constructed.
         */
        @JvmStatic
        fun provideTvMode(context: Context): Boolean = Utils.isRunOnTV(context)

        private fun provideVpaidSupported(context: Context) =
            VpaidManager.isVpaidSupported(context)

        @JvmStatic
        fun provideWebViewAvailable(context: Context) = Utils.isWebViewAvailable(context)

        @JvmStatic
        fun provideNotCacheWebViewAvailable(context: Context) =
            Utils.isWebViewAvailableNotCache(context)

        private fun provideAppName(context: Context) =
            context.getString(dat.sdk.R.string.app_name)

        /**
         * Built directly, so each config repository and each OnCreateUseCase gets its own info
         * repository.
         */
        private fun provideInfoRepository(context: Context) = InfoRepositoryImpl(
            xLHDAgent = provideXLHDAgent(context),
            userAgent = provideUserAgent(context),
            presetsRepository = providePresetsRepository(context),
            mainDomain = provideMainDomain(),
        )

        /**
         * The arguments are positional and must follow BillingModel's constructor order. They
         * include a whole playlist repository chain, so building Billing also builds the playlist
         * graph.
         */
        private fun provideBillingModel(context: Context): BillingModel {
            return BillingModel(
                provideConfigUseCase(context),
                providePlaylistRepository(context),
                providePresetsRepository(context),
                provideXLHDAgent(context),
                provideUserAgent(context),
                provideLanguageUseCase(context),
                provideMainDomain(),
            )
        }

        @JvmStatic
        fun provideDeviceName(context: Context): String {
            return UserAgent.getThisDeviceName(context)
        }

        /**
         * Called separately for each consumer: the playlist remote source, the config remote
         * source and SendProfileUseCase each receive the result of their own newInstance call.
         */
        private fun provideStatisticSingleton(context: Context) =
            StatisticSingleton.newInstance(context)

        /**
         * Valvoro and Nsk use cases take the same pair of repositories, each obtained through
         * getInstance-backed providers.
         */
        @JvmStatic
        fun provideValvoroUseCase(context: Context): ValvoroUseCase = ValvoroUseCase(
            playlistRepository = providePlaylistRepository(context),
            configRepository = provideConfigRepository(context),
        )

        @JvmStatic
        fun provideNskUseCase(context: Context): NskUseCase = NskUseCase(
            playlistRepository = providePlaylistRepository(context),
            configRepository = provideConfigRepository(context),
        )

        /**
         * Start-up composition. It builds the open-first-channel use case twice, once directly and
         * once inside the push use case, and builds the playlist and channel repositories again
         * through the last-viewed use case.
         */
        fun provideStartAppUseCase(context: Context): StartAppUseCase = StartAppUseCase(
            pushUseCase = providePushUseCase(context),
            presetsRepository = providePresetsRepository(context),
            lastViewedChannelUseCase = provideLastViewedChannelUseCase(context),
            openFirstChannelUseCase = provideOpenFirstChannelUseCase(context),
            configuration = provideConfiguration(context),
        )

        private fun provideOpenFirstChannelUseCase(context: Context) = OpenFirstChannelUseCase(
            playlistRepository = providePlaylistRepository(context),
            channelRepository = provideChannelRepository(context),
            presetsRepository = providePresetsRepository(context),
            categoriesChannel0Repository = provideCategoriesChannel0Repository(context),
        )

        fun providePushUseCase(context: Context) = PushUseCase(
            packageName = "alnera.ru.ctv",
            playlistRepository = providePlaylistRepository(context),
            channelRepository = provideChannelRepository(context),
            configuration = provideConfiguration(context),
            openFirstChannelUseCase = provideOpenFirstChannelUseCase(context),
        )

        /**
         * Built directly per call with its own AWrapper, and so its own header map, while also
         * holding the playlist repository obtained through getInstance.
         */
        fun provideChannelRepository(context: Context): ChannelRepository = ChannelRepositoryImpl(
            xlhdAgent = provideXLHDAgent(context),
            userAgent = provideUserAgent(context),
            presetsRepository = providePresetsRepository(context),
            conditionsData = provideConditionsData(context),
            playlistRepository = providePlaylistRepository(context),
            aWrapper = provideAWrapper(context),
            mainDomain = provideMainDomain(),
        )

        fun provideLastViewedChannelUseCase(
            context: Context
        ) = LastViewedChannelUseCase(
            presetsRepository = providePresetsRepository(context),
            playlistRepository = providePlaylistRepository(context),
            channelRepository = provideChannelRepository(context),
        )

        /**
         * Composes the onboarding flow. The dialogs configuration passed here and the one inside
         * each dialog use case are separate objects with identical values from
         * provideDialogsConfiguration, so changing a flag there affects the flow and every dialog
         * together.
         */
        fun provideOnboardingUseCase(context: Context) =
            OnboardingUseCase(
                dialogsConfiguration = provideDialogsConfiguration(context = context),
                geoDialogUseCase = provideGeoDialogUseCase(context = context),
                regionDialogUseCase = provideRegionDialogUseCase(context = context),
                pushDialogUseCase = providePushDialogUseCase(context = context),
                vpnDialogUseCase = provideVpnDialogUseCase(context = context),
                whyAdsToastUseCase = provideWhyAdsToastUseCase(context = context),
                sendProfileUseCase = provideSendProfileUseCase(context = context),
                gdprDialogUseCase = provideGdprDialogUseCase(context = context),
            )

        /**
         * Takes Configuration and ConditionsData instead of the dialog switches, so no
         * DialogsConfiguration flag is passed to it.
         */
        private fun provideGdprDialogUseCase(context: Context): GdprDialogUseCase {
            return GdprDialogUseCase(
                configuration = provideConfiguration(context = context),
                conditionsData = provideConditionsData(context = context),
            )
        }

        /**
         * All six switches are true, and the context parameter is not used.
         */
        private fun provideDialogsConfiguration(context: Context): DialogsConfiguration {
            return DialogsConfiguration(
                infoBannerEnabled = true,
                geoAccessEnabled = true,
                pushAccessEnabled = true,
                regionDialogEnabled = true,
                vpnDialogEnabled = true,
                whyAdsToastEnabled = true,
            )
        }

        /**
         * Built directly per call with its own ConditionsData, so the update, start-up and
         * open-first-channel use cases each get a separate instance.
         */
        fun provideCategoriesChannel0Repository(
            context: Context
        ): CategoriesChannel0Repository {
            return CategoriesChannel0RepositoryImpl(
                xLHDAgent = provideXLHDAgent(context = context),
                rfcUserAgent = provideUserAgent(context = context),
                presetsRepository = providePresetsRepository(context = context),
                mainDomain = provideMainDomain(),
                conditionsData = provideConditionsData(context = context)
            )
        }

        private fun provideGeoDialogUseCase(context: Context): GeoDialogUseCase {
            return GeoDialogUseCase(
                dialogsConfiguration = provideDialogsConfiguration(context = context),
                presetsRepository = providePresetsRepository(context = context),
            )
        }

        private fun provideRegionDialogUseCase(context: Context): RegionDialogUseCase {
            return RegionDialogUseCase(
                dialogsConfiguration = provideDialogsConfiguration(context = context),
                regionsUseCase = provideRegionsUseCase(context),
                presetsRepository = providePresetsRepository(context = context),
            )
        }

        private fun providePushDialogUseCase(context: Context): PushDialogUseCase {
            return PushDialogUseCase(
                dialogsConfiguration = provideDialogsConfiguration(context = context),
                presetsRepository = providePresetsRepository(context = context),
            )
        }

        /**
         * Receives the application-context ConnectivityManager alongside the shared dialog
         * switches and presets repository.
         */
        private fun provideVpnDialogUseCase(context: Context): VpnDialogUseCase {
            return VpnDialogUseCase(
                connectivityManager = provideConnectivityManager(context = context),
                dialogsConfiguration = provideDialogsConfiguration(context = context),
                presetsRepository = providePresetsRepository(context = context),
            )
        }

        private fun provideWhyAdsToastUseCase(context: Context): WhyAdsToastUseCase {
            return WhyAdsToastUseCase(
                dialogsConfiguration = provideDialogsConfiguration(context = context),
            )
        }

        /**
         * Network config source. It receives every config-related DAO, including pack-channel and
         * auto-pause, which no other provider here passes on. The teleport DAO it gets comes from
         * a separate call from the one made for the config repository.
         */
        private fun provideConfigRemoteSource(context: Context) = ConfigRemoteSource(
            presetsRepository = providePresetsRepository(context),
            languageUseCase = provideLanguageUseCase(context),
            conditionsData = provideConditionsData(context),
            xlhdAgent = provideXLHDAgent(context),
            userAgent = provideUserAgent(context),
            statisticSingleton = provideStatisticSingleton(context),
            configuration = provideConfiguration(context),
            configDao = provideConfigDao(context),
            packsDao = providePacksDao(context),
            paymentDao = providePaymentDao(context),
            packsChannelDao = providePacksChannelDao(context),
            docsDao = provideDocsDao(context),
            mainDomain = provideMainDomain(),
            autoPauseDao = providesAutoPauseDao(context),
            teleportDao = providesTeleportDao(context),
        )

        private fun provideMainDomain() = System.getProperty("backend.url")?.substringAfter("://")?.trimEnd('/') ?: "api.example"

        /**
         * Receives the language code as a plain string, read once by getIsoLanguage during
         * construction, so a later language change does not reach this use case.
         */
        private fun provideSendProfileUseCase(
            context: Context,
        ): SendProfileUseCase {
            return SendProfileUseCase(
                regionsUseCase = provideRegionsUseCase(context = context),
                presetsRepository = providePresetsRepository(context = context),
                statisticSingleton = provideStatisticSingleton(context = context),
                conditionsData = provideConditionsData(context = context),
                isoLanguage = getIsoLanguage(context),
            )
        }

        /**
         * Same entry-point lookup as provideLanguageUseCase, reduced to the isoName value at the
         * moment of the call.
         */
        private fun getIsoLanguage(context: Context): String {
            return EntryPointAccessors.fromApplication(context.applicationContext, LanguageProvider::class.java)
                .getLanguageUseCase().language.isoName
        }

        /**
         * Unlike most consumers here, it receives the caller's context exactly as passed, not the
         * application context.
         */
        fun provideOnCreateUseCase(context: Context): OnCreateUseCase {
            return OnCreateUseCase(
                presetsRepository = providePresetsRepository(context),
                conditionsData = provideConditionsData(context),
                configuration = provideConfiguration(context),
                infoRepository = provideInfoRepository(context),
                context = context,
            )
        }

        /**
         * Both header inputs are read at call time, and AWrapper gets a fresh map from here on
         * each construction.
         */
        fun provideHeadersMap(context: Context): Map<String, String> {
            return ApiClient.getHeaderMap(
                xlHdAgent = provideXLHDAgent(context),
                userAgent = provideUserAgent(context)
            )
        }

        /**
         * Hands back the config repository's timeDiff flow unchanged. Collectors see whatever that
         * repository emits, including null values.
         */
        @JvmStatic
        fun provideTimeDiff(context: Context): Flow<Long?> {
            return provideConfigRepository(context).timeDiff
        }

        /**
         * Returns false whatever the context, so splitPlayerAvailable is false in every
         * ConditionsData built here.
         */
        private fun provideSplitPlayerAvailable(context: Context): Boolean {
            return false
        }
    }
}
