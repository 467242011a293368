/*
 * Supplies app-wide singleton bindings to Hilt, chiefly an AppConfig built as an anonymous object
 * from fixed values, the application context and a lazily resolved ad tag filler. Other providers
 * bind an empty ad provider list, the default and selected language codes, and an AdjustAnalytics
 * object whose event names are overridden. Values read at construction, such as domain and tvMode,
 * are fixed for the process because every binding here is a singleton.
 */
package alnera.ru.ctv.di

import android.content.Context
import com.ralvofen.kinolenta.ads.AdProvider
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.data.api.client.interceptors.KinolentaLimeInterceptor
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.di.RUMDomain
import dagger.Lazy
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.domain.repositories.language.LanguageRepository
import alnera.ru.ctv.Advert.KinolentaAdTagUrlFiller
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Others.Utils
import alnera.ru.domain.ManualDI

@Module
@InstallIn(SingletonComponent::class)
object KinolentaModule {

    @Provides
    @Singleton
    fun provideAppConfig(
        @ApplicationContext context: Context,
        adTagUrlFiller: Lazy<KinolentaAdTagUrlFiller>,
    ): AppConfig = object : AppConfig {
        override val debugEnvironment: Boolean = false
        override val appName = "alnera.ru.ctv"
        override val supportEmail = ""
        override val googleAuthKey = ""
        // Header values are lambdas, so ManualDI is asked for the agent value each time the lambda
        // is invoked, not once when the config is built.
        override val headers = KinolentaLimeInterceptor.Headers(
            xLHDAgent = {
                ManualDI.provideXLHDAgent(context)
            },
            xToken = {
                ""
            }
        )

        // Read once when the singleton is created; later changes to ConfigurationApp are not seen
        // through this config.
        override val domain = ConfigurationApp.kinolentaDomain

        // dagger.Lazy builds the filler on the first fill call and reuses it afterwards, so
        // creating AppConfig does not create the filler.
        override fun fillAdTagUrl(url: String): String = adTagUrlFiller.get().fill(url)

        override val googlePlayUrl = ""
        override val versionCode = "638"
        override val versionName = "5.3.1"
        // Evaluated once at construction.
        override val tvMode = Utils.isRunOnTV(context)

        override val isRumEnabled: Boolean = true
        override val yookassaRedirectDeeplink = ""
        override val rumDomain: RUMDomain = RUMDomain.ReelPix

    }

    @Provides
    @Singleton
    fun provideAdProviders(): List<AdProvider> = emptyList()

    @Provides
    @Named("default_language")
    @Singleton
    fun provideDefaultLanguage(): String = ConfigurationApp.languages.first().isoName


    @Provides
    @Named("selected_language")
    @Singleton
    fun provideSelectedLanguage(languageRepository: LanguageRepository): () -> String {
        // A function is returned instead of a string, so each call reads the repository's current
        // language even though the binding is a singleton.
        return { languageRepository.language.isoName }
    }

    @Provides
    @Singleton
    fun provideAdjustAnalytics() = object: AdjustAnalytics() {
        override val sdkRegistrationComplete: String
            get() = ""
        override val sdkVideoEpisodeStart: String
            get() = ""
        override val sdkVideoEpisodeComplete: String
            get() = ""
        override val sdkRewardedAdStarted: String
            get() = ""
        override val sdkRewardedAdCompleted: String
            get() = ""
        override val sdkPurchaseCoins: String
            get() = ""
        override val sdkSubscriptionStarted: String
            get() = ""
        override val sdkTrailerStart: String
            get() = ""
        override val sdkTrailerComplete: String
            get() = ""
        override val sdkEpisodeUnlocked: String
            get() = ""

    }

}
