/*
 * Hilt module providing the social media repository, which takes a single remote source, and the
 * SocialMediaService built from ApiClient's retrofit.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.request.social.SocialMediaService
import alnera.ru.common.data.repositories.social.SocialMediaRemoteSource
import alnera.ru.common.data.repositories.social.SocialMediaRepositoryImpl
import alnera.ru.common.domain.repositories.social.SocialMediaRepository

@Module
@InstallIn(SingletonComponent::class)
internal class SocialMediaModule {

    @Singleton
    @Provides
    fun provideSocialMediaRepository(
        socialMediaRemoteSource: SocialMediaRemoteSource
    ): SocialMediaRepository = SocialMediaRepositoryImpl(
        socialMediaRemoteSource = socialMediaRemoteSource
    )

    /**
     * Unscoped, so each injection gets a new proxy from create; Hilt binds by return type, so the
     * method name plays no part in resolution.
     */
    @Provides
    fun provideVodService(apiClient: ApiClient): SocialMediaService =
        apiClient.retrofit.create(SocialMediaService::class.java)
}
