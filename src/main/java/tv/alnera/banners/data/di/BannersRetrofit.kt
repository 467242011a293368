/*
 * Qualifier that picks out the Retrofit instance for the banners service provider.
 */
package tv.alnera.banners.data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BannersRetrofit
