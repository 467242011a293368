package alnera.ru.ctv.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import alnera.ru.AuthorizeLocalSource
import alnera.ru.di.repository.XTokenRepository

/**
 * The X-Token header value: the token of the signed-in user, empty when nobody is signed in.
 */
@Module
@InstallIn(SingletonComponent::class)
class XTokenModule {

    @Provides
    fun provideXTokenRepository(authorizeLocalSource: AuthorizeLocalSource): XTokenRepository =
        object : XTokenRepository {
            // Read on each call, so a sign-in or sign-out shows at once. A missing token becomes
            // "", never null.
            override fun getXToken(): String = authorizeLocalSource.getMainToken() ?: ""
        }
}
