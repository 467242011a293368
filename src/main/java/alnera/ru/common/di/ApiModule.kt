/*
 * Hilt module in the singleton graph that supplies the auto-push Retrofit service and repository;
 * the service comes from ApiClient's pushRetrofit, and AutoPushRepositoryImpl wraps an injected
 * AutoPushRemoteSource.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.request.push.AutoPushRemoteSource
import alnera.ru.common.data.api.request.push.AutoPushService
import alnera.ru.common.data.repositories.push.AutoPushRepositoryImpl
import alnera.ru.common.domain.repositories.push.AutoPushRepository

@Module
@InstallIn(SingletonComponent::class)
internal class ApiModule {

    /**
     * Uses pushRetrofit, not the retrofit instance the other service providers here call, so this
     * service follows that client's separate setup.
     */
    @Singleton
    @Provides
    fun provideAutoPushService(apiClient: ApiClient): AutoPushService =
        apiClient.pushRetrofit.create(AutoPushService::class.java)

    @Singleton
    @Provides
    fun provideAutoPushRepository(autoPushRemoteSource: AutoPushRemoteSource): AutoPushRepository =
        AutoPushRepositoryImpl(autoPushRemoteSource)
}
