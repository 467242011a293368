/*
 * Wires the banners data layer into the Hilt singleton component by binding each domain interface
 * to its data implementation, so anything that injects the interface gets the implementation. The
 * banner network service is built from a qualified Retrofit instance. The @Provides method sits in
 * the companion object because a Kotlin abstract Dagger module can only hold providers there.
 */
package tv.alnera.banners.data.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import tv.alnera.banners.data.AdsInternalStoreImpl
import tv.alnera.banners.data.InfoBannerRepositoryImpl
import tv.alnera.banners.data.InfoBannerService
import tv.alnera.banners.data.InfoBannerStoreImpl
import tv.alnera.banners.domain.AdsInternalStore
import tv.alnera.banners.domain.InfoBannerRepository
import tv.alnera.banners.domain.InfoBannerStore

@Module
@InstallIn(SingletonComponent::class)
abstract class BannersDataModule {

    @Binds
    abstract fun bindInfoBannerRepository(impl: InfoBannerRepositoryImpl): InfoBannerRepository

    @Binds
    abstract fun bindAdsInternalStore(impl: AdsInternalStoreImpl): AdsInternalStore

    @Binds
    abstract fun bindInfoBannerStore(impl: InfoBannerStoreImpl): InfoBannerStore

    companion object {

        /**
         * Built from the Retrofit marked BannersRetrofit, the host's banners client.
         */
        @Provides
        fun provideInfoBannerService(@BannersRetrofit retrofit: Retrofit): InfoBannerService {
            // Retrofit generates the service implementation at runtime from the interface's
            // annotated methods, using that instance's base URL and converters.
            return retrofit.create(InfoBannerService::class.java)
        }
    }
}
