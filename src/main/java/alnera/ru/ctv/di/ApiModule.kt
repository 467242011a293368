/*
 * Builds the network configuration and the ApiClient that the singleton component hands out.
 * provideApiClientConfig gathers two 15L values, a WebView-availability flag and a two-entry
 * header map. provideApiClient joins that config with the "api_domain" string and a
 * PresetsRepository. Neither provider is scoped, so each injection builds a fresh config and
 * client.
 */
package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named

import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.UserAgent
import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.ctv.Others.UserAgent as DeviceUserAgent
import alnera.ru.ctv.Others.Utils as CtvUtils
import alnera.ru.ctv.Values.Brakepoints
import alnera.ru.common.data.utils.Utils

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {

    @Provides
    fun provideApiClientConfig(
        @ApplicationContext context: Context
    ): ApiClientConfig {
        // Used only as the first argument of the second header below.
        val isRun = CtvUtils.isRunOnTV(context)

        val config = ApiClientConfig(
            15L,
            15L,
            Utils.isWebViewAvailable(context),
            mutableMapOf<String, String?>().apply {
                // The map's values are String?, so a header generator that returns null still
                // leaves its key in the map.
                this[Brakepoints.USER_AGENT] =
                    UserAgent.getUserAgentRFC7231(context, Utils.isWebViewAvailable(context))

                this[Brakepoints.secondHeader] = UserAgent.generateXLHDAgent(
                    isRun,
                    "alnera.ru.ctv",
                    "5.3.1",
                    "638",
                    DeviceUserAgent.getDeviceName(context),
                    DeviceUserAgent.getDeviceId(context),
                    null
                )
            }
        )
        return config
    }

    @Provides
    fun provideApiClient(
        apiClientConfig: ApiClientConfig,
        @Named("api_domain") mainDomain: String,
        presetsRepository: PresetsRepository
    ): ApiClient {
        return ApiClient(apiClientConfig, mainDomain, presetsRepository)
    }

    @Provides
    @Named("api_domain")
    fun provideApiDomain(): String = System.getProperty("backend.url")?.substringAfter("://")?.trimEnd('/') ?: "api.service.example"
}
